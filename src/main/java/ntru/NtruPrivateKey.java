/*
 * Private NTRU key holding converted private parameters plus the attributes from its PKCS#8
 * request. Both fields are transient, so Java serialization skips them. Equality and hash code
 * both depend only on privateParams.keyBytes, so keys with equal bytes but different attributes
 * are equal.
 */
package ntru;

import androidx.appcompat.widget.m_2;

import arrayutil.KeyUtils;

import asn1.KeyAttributeSet;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import ntruparams.NtruPrivateParameters;

public final class NtruPrivateKey implements PrivateKey, Key {
    public transient NtruPrivateParameters privateParams;
    public transient KeyAttributeSet algorithmParams;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof NtruPrivateKey) {
            NtruPrivateKey key = (NtruPrivateKey) obj;
            // Any other type, including a public key, is never equal to this key.
            return Arrays.equals(KeyUtils.copyOf(privateParams.keyBytes), KeyUtils.copyOf(key.privateParams.keyBytes));
        }
        return false;
    }

    /**
     * @return algo
     */
    @Override
    public final String getAlgorithm() {
        return "NTRU";
    }

    /**
     * @return pkcs#8 encoding
     */
    @Override
    public final byte[] getEncoded() {
        try {
            // An IOException while building the encoding yields null rather than an exception.
            return m_2.b(privateParams, algorithmParams).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return pkcs#8
     */
    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    /**
     * @return hash code
     */
    @Override
    public final int hashCode() {
        return KeyUtils.hashOf(KeyUtils.copyOf(privateParams.keyBytes));
    }
}
