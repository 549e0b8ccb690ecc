/*
 * Version 6 fingerprint that inherits id, digest, validation and toString from FingerprintKey
 * unchanged.
 */
package app.crypto;

import openpgp.SigningKey;

public final class V6Key extends FingerprintKey {


    public V6Key(SigningKey key) {
        super(key);

    }

    public V6Key(byte[] keyBytes) {
        super(keyBytes);
    }

    @Override
    public final int getVersion() {
        return 6;
    }
}
