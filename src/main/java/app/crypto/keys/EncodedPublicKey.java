package app.crypto.keys;

import dm.c_2;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import zm.a_2;
import zm.j_2;

/**
 * Public key holding its key parameters.
 */
public final class EncodedPublicKey
        implements PublicKey, Key
{

    /**
     * Transient, so serialization leaves it out. It must be set before any other method runs,
     * because equals, hashCode, getAlgorithm and getEncoded dereference it.
     */
    public transient c_2 keyInfo;

    public EncodedPublicKey()
    {
    }


    /**
     * Compares this key with another for equality.
     *
     * @param o The object to compare this one with.
     *
     * @return {@code true} if the objects are the same, {@code false} otherwise.
     */
    public boolean equals(
            Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof EncodedPublicKey)
        {
            EncodedPublicKey other = (EncodedPublicKey)o;

            // Equality compares only the bytes from keyInfo.c, and hashCode hashes the same bytes.
            return Arrays.equals(a_2.b(
                    this.keyInfo.c), a_2.b(
                    other.keyInfo.c));
        }

        return false;
    }

    @Override
    public int hashCode()
    {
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
            return ae.a_2.k(keyInfo).getEncoded();
        }
        catch (IOException e)
        {
            // An encoding failure returns null instead of throwing.
            return null;
        }
    }

    public String getFormat()
    {
        return "X.509";
    }

}
