package app.crypto.keys;

import androidx.appcompat.widget.m_2;

import ci.b0_2;

import dm.b_2;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import zm.a_2;
import zm.j_2;

/**
 * Private key holding its key parameters and optional PKCS#8 attributes.
 */
public final class EncodedPrivateKey
        implements PrivateKey, Key
{

    /**
     * Both fields are transient, so Java serialization leaves them out. keyInfo must be set before
     * equals, hashCode, getAlgorithm or getEncoded is called, since each of them dereferences it.
     */
    public transient b_2 keyInfo;
    public transient b0_2  attributes;

    public EncodedPrivateKey()
    {
    }

    /**
     * Compares this key with another for equality.
     *
     * @param o The object to compare this one with.
     *
     * @return {@code true} if the objects are the same, {@code false} otherwise.
     */
    @Override
    public boolean equals(
            Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof EncodedPrivateKey)
        {
            EncodedPrivateKey other = (EncodedPrivateKey)o;

            // Equality looks only at the bytes from keyInfo.c. The attributes are ignored, so keys
            // that differ only in attributes are equal.
            return Arrays.equals(a_2.b(
                    this.keyInfo.c), a_2.b(
                    other.keyInfo.c));
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same bytes that equals compares, so equal keys get equal hash codes.
        return a_2.q(a_2.b(this.keyInfo.c));
    }

    public String getAlgorithm()
    {
        return j_2.i(keyInfo.d.a);
    }

    public byte[] getEncoded()
    {
        try
        {
            return m_2.b(keyInfo, attributes).getEncoded();
        }
        catch (IOException e)
        {
            // An encoding failure returns null instead of throwing. Callers must check for null.
            return null;
        }
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

}
