/*
 * Fingerprint subtype that reads a long id and a Digest from the inherited key bytes once, in
 * either constructor, and accepts 64-digit uppercase hex fingerprints; toString returns the stored
 * fingerprint text.
 */
package app.crypto;

import androidx.annotation.NonNull;

import openpgp.SigningKey;

import java.util.regex.Pattern;

import codec.BinaryCodec;

import crypto.Digest;

public class FingerprintKey extends Fingerprint {
    public final long id;
    public final Digest digest;
    public FingerprintKey(SigningKey key) {
        super(key);
        // Runs after super(...), so the inherited keyBytes are already filled when the id and
        // digest are derived.
        id = BinaryCodec.readLongAt(0, keyBytes);
        digest = new Digest(keyBytes);
    }

    public FingerprintKey(byte[] bytes) {
        super(bytes);
        this.id = BinaryCodec.readLongAt(0, keyBytes);
        this.digest = new Digest(keyBytes);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Digest getDigest() {
        return digest;
    }

    // 32-byte fingerprint as 64 uppercase hexadecimal digits
    @Override
    public final boolean isValidFingerprint(@NonNull String fingerprint) {
        // Lowercase or separated input fails; a 64-digit string containing a single 'a' is
        // rejected.
        final Pattern fingerPrintPattern = Pattern.compile("^[0-9A-F]{64}$");
        return fingerPrintPattern.matcher(fingerprint).matches();
    }

    @NonNull
    @Override
    public final String toString() {
        return fingerprint;
    }
}
