/*
 * Version 5 fingerprint that reuses the 64-digit validation and toString of FingerprintKey, but
 * computes its own id2 and digest2 from the key bytes, and its getters return those instead of the
 * inherited id and digest.
 */
package app.crypto;

import openpgp.SigningKey;

import codec.BinaryCodec;

import crypto.Digest;

public final class V5Key extends FingerprintKey {
    public final long id2;
    public final Digest digest2;
    public V5Key(SigningKey key) {
        super(key);
        id2 = BinaryCodec.readLongAt(0, keyBytes);
        digest2 = new Digest(keyBytes);
    }

    public V5Key(byte[] keyBytes) {
        super(keyBytes);
        id2 = BinaryCodec.readLongAt(0, this.keyBytes);
        digest2 = new Digest(this.keyBytes);
    }

    @Override
    public final long getId() {
        return id2;
    }

    @Override
    public final Digest getDigest() {
        return digest2;
    }

    @Override
    public final int getVersion() {
        return 5;
    }
}
