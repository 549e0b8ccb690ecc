/*
 * Fingerprint for version 4 keys: reads a long id and a Digest from the inherited key bytes once
 * per construction and accepts only 40-digit uppercase hex fingerprints.
 */
package app.crypto;

import androidx.annotation.NonNull;

import openpgp.SigningKey;

import java.util.regex.Pattern;

import codec.BinaryCodec;

import crypto.Digest;

public final class V4Key extends Fingerprint {
    public final long id;
    public final Digest digest;

    public V4Key(SigningKey key) {
        super(key);
        // Uses readLong rather than the readLongAt(0, ...) of FingerprintKey; both constructors
        // read the same inherited keyBytes field.
        id = BinaryCodec.readLong(keyBytes);
        digest = new Digest(keyBytes);
    }

    public V4Key(byte[] keyBytes) {
        super(keyBytes);
        id = BinaryCodec.readLong(this.keyBytes);
        digest = new Digest(this.keyBytes);
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final Digest getDigest() {
        return digest;
    }

    @Override
    public final int getVersion() {
        return 4;
    }

    // 20-byte fingerprint as 40 uppercase hexadecimal digits
    @Override
    public final boolean isValidFingerprint(@NonNull String fingerprint) {
        // The pattern is compiled again on every call; a 64-digit string fails here.
        final Pattern fingerPrintPattern = Pattern.compile("^[0-9A-F]{40}$");
        return fingerPrintPattern.matcher(fingerprint).matches();
    }
}
