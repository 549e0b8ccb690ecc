/*
 * Private key object whose equality and hash both come only from the encoded params, so two keys
 * with the same params but different attribute sets compare equal. getEncoded builds the full
 * encoding from params and info through a helper and returns null when that helper throws
 * IOException.
 */
package app.crypto.zaldanix;

import androidx.appcompat.widget.m_2;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import keyparams.PrivateKeyParams;

import structures.AttributeSet;

import util.KeyUtils;

/**
 * ZALDANIX+ private key. Both fields are transient and are set by ZaldanixKeyFactory.generatePrivate
 * after construction.
 */
public final class ZaldanixPrivateKey implements PrivateKey, Key {

    public transient PrivateKeyParams params;

    public transient AttributeSet info;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ZaldanixPrivateKey)) {
            return false;
        }

        ZaldanixPrivateKey other = (ZaldanixPrivateKey) o;

        return Arrays.equals(params.getEncoded(), other.params.getEncoded());
    }

    @Override
    public String getAlgorithm() {
        return "ZALDANIX+";
    }

    @Override
    public byte[] getEncoded() {
        try {
            return m_2.b(params, info).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        // The hash is taken from the same params encoding that equals compares, which keeps the
        // two consistent.
        return KeyUtils.arrayHashCode(params.getEncoded());
    }
}
