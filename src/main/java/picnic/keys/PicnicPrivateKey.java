package picnic.keys;

import androidx.appcompat.widget.m_2;

import arrays.ByteArrays;

import asn1.Asn1Set;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import picnicparams.PicnicPrivateKeyParameters;

/**
 * Picnic private key
 */
public final class PicnicPrivateKey
    implements PrivateKey, Key
{
    /**
     * Transient, so default Java serialization skips both fields.
     */
    public transient PicnicPrivateKeyParameters privateKeyParams;

    public transient Asn1Set attributes;

    /**
     * Equality depends only on the keyData contents. Two keys that differ only in attributes
     * compare equal.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof PicnicPrivateKey)
        {
            PicnicPrivateKey otherKey = (PicnicPrivateKey)o;

            // Throws NullPointerException if either key has no parameters set.
            return Arrays.equals(ByteArrays.clone(privateKeyParams.keyData), ByteArrays.clone(otherKey.privateKeyParams.keyData));
        }

        return false;
    }

    /**
     * Get Picnic algorithm name string (used by JCA/JCE API).
     *
     * @return the algorithm name as a string.
     */
    @Override
    public final String getAlgorithm()
    {
        return "Picnic";
    }

    /**
     * Get Picnic private key encoding. Private key is encoding using PKCS#8.
     *
     * @return the encoding of the key, null if the key cannot be encoded.
     */
    @Override
    public final byte[] getEncoded()
    {
        // Callers must allow for null, because an IOException during encoding is swallowed here.
        try
        {
            return m_2.b(privateKeyParams, attributes).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Get the Key format... always PKCS#8.
     *
     * @return PKCS#8
     */
    @Override
    public final String getFormat()
    {
        return "PKCS#8";
    }

    /**
     * Derived from keyData, the same as equals, so equal keys share a hash code.
     */
    @Override
    public final int hashCode()
    {
        return ByteArrays.hashCode(ByteArrays.clone(privateKeyParams.keyData));
    }
}
