/*
 * PrivateKey that reports ZALDANIX-256 and the PKCS#8 format, built from three fields assigned
 * from outside, since no constructor sets them. Equality and hashing both use params together with
 * the bytes zm.a_2.b gives for keyData.d.
 */
package zaldanix;

import androidx.appcompat.widget.m_2;

import ci.b0_2;
import ci.t_2;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class ZaldanixPrivateKey implements PrivateKey, Key {


    /**
     * All three fields are transient, so default Java serialization does not write them.
     */
    public transient t_2 params;
    public transient em.b_2 keyData;
    public transient b0_2 attributes;


    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof ZaldanixPrivateKey) {
            final ZaldanixPrivateKey otherKey = (ZaldanixPrivateKey) other;
            // Keys are equal only when params.t accepts the other key's params and both byte
            // arrays match element by element.
            return params.t(otherKey.params) && Arrays.equals(zm.a_2.b(keyData.d), zm.a_2.b(otherKey.keyData.d));
        }
        return false;
    }


    @Override
    public String getAlgorithm() {
        return "ZALDANIX-256";
    }

    @Override
    public byte[] getEncoded() {
        try {
            return m_2.b(keyData, attributes).getEncoded();
        } catch (final IOException ex) {
            // An IOException while encoding yields null instead of a byte array.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        int result = zm.a_2.q(params.a);
        // Example: a params hash of 5 and a key-bytes hash of 2 give 2 * 37 + 5 = 79.
        result = zm.a_2.q(zm.a_2.b(keyData.d)) * 37 + result;
        return result;
    }


}
