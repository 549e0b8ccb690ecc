/*
 * Encrypts and decrypts notes with passwords kept per repository in EncryptedPrefs. A password is
 * hashed with SHA-256, and CryptoUtils turns the result into an AES key and an HMAC key using a
 * fresh 128-byte salt per message. The binary form is the salt followed by encoded text that
 * decrypt reads as three colon-separated Base64 parts: IV, MAC and ciphertext. encryptText
 * Base64-encodes the whole behind PREFIX. setRepository caches that repository's password and
 * clears the derived key, which encryptBytes and decrypt then reuse when given the cached
 * password.
 */
package app.crypto;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import crypto.CryptoUtils;
import timber.log.Timber;

import org.eu.thedoc.valbenex.common.preferences.EncryptedPrefs;

public final class PasswordCipher {
    public static final String PREFIX = "E2E-v1:";
    /**
     * Byte length of PREFIX in UTF-8, which is 7 since every character is ASCII.
     */
    public static final int utf8Length = PREFIX.getBytes(DocumentFiles.UTF8).length;
    public final EncryptedPrefs p;
    /**
     * cachedKey holds the current repository's password rather than a key; derivedKey caches that
     * password's hash, so repeated calls skip hashing.
     */
    public String cachedKey, derivedKey;
    public String repository;

    public PasswordCipher(Context c) {
        p = new EncryptedPrefs(c);
    }

    /**
     * Only the leading marker is checked; the rest of the text is not validated.
     */
    public static boolean isEncrypted(String content) {
        return content != null && content.startsWith(PREFIX);
    }

    public final void setRepository(String repository) {
        Timber.d(".setRepository %s", repository);
        // The password is fetched while this.repository still holds the old name, so the cache
        // shortcut returns the old password only when the name is unchanged. Clearing derivedKey
        // makes the next call hash again.
        this.cachedKey = getPassword(repository);
        derivedKey = null;
        this.repository = repository;
    }

    public final byte[] encryptBytes(String password, final byte[] b) {
        try {

            long start = System.currentTimeMillis();
            // A fresh salt per call makes the same text encrypt differently each time; decrypt
            // reads it back from the first 128 bytes.
            byte[] salt = CryptoUtils.randomBytes(128);

            // the cached key is the one of the cached password; any other password gets its own
            String key = derivedKey != null && password.equals(cachedKey) ? derivedKey : PasswordHasher.hash(password, "SHA-256");
            // Only the cached password's hash is remembered, so encrypting with another password
            // never replaces it.
            if (password.equals(cachedKey)) {
                derivedKey = key;
            }

            CryptoUtils.KeyPair keys = CryptoUtils.deriveKeys(key, salt);

            CryptoUtils.CiphertextVersion ciphertextVersion = CryptoUtils.encrypt(b, keys);
            byte[] encrypted = ciphertextVersion.toString().getBytes(DocumentFiles.UTF8);

            // salt followed by the encoded ciphertext
            byte[] output = new byte[encrypted.length + 128];

            System.arraycopy(salt, 0, output, 0, 128);
            System.arraycopy(encrypted, 0, output, 128, encrypted.length);
            long end = System.currentTimeMillis();
            Timber.v("encrypt %s bytes took %s ms", output.length, end - start);

            return output;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public final String encryptText(final String s, String repository) {
        final byte[] textBytes = s.getBytes(DocumentFiles.UTF8);
        final byte[] encryptedBytes = encryptBytes(getPassword(repository), textBytes);
        // a failed encryption (no password stored for the repository, say) gives null to report
        final String encrypted = encryptedBytes == null ? null : PREFIX + Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        return encrypted;
    }

    public final byte[] decrypt(String password, byte[] b) {
        try {

            long start = System.currentTimeMillis();
            // Input shorter than 128 bytes makes the second copy throw, so decrypt returns null.
            byte[] salt = Arrays.copyOfRange(b, 0, 128);
            byte[] encryptable = Arrays.copyOfRange(b, 128, b.length);

            // the cached key is the one of the cached password; any other password gets its own
            String key = derivedKey != null && password.equals(cachedKey) ? derivedKey : PasswordHasher.hash(password, "SHA-256");
            if (password.equals(cachedKey)) {
                derivedKey = key;
            }

            CryptoUtils.KeyPair keys = CryptoUtils.deriveKeys(key, salt);

            String civ = new String(encryptable, DocumentFiles.UTF8);
            // Exactly three parts are required, and the standard Base64 alphabet contains no
            // colon, so the split cannot cut inside a part.
            String[] parts = civ.split(":");

            if (parts.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:ciphertext:mac");
            } else {
                byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
                byte[] mac = Base64.decode(parts[1], Base64.NO_WRAP);
                byte[] cipherText = Base64.decode(parts[2], Base64.NO_WRAP);
                // The MAC is recomputed over the IV and ciphertext as MacInputs.build joins them,
                // before any decryption is tried.
                byte[] ivCipherText = CryptoUtils.MacInputs.build(iv, cipherText);
                SecretKeySpec keySpec = keys.macKey;
                Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
                sha256_HMAC.init(keySpec);
                byte[] verification = sha256_HMAC.doFinal(ivCipherText);
                // constant-time comparison of the computed and stored MAC
                boolean verifyResult = true;
                // A length mismatch fails at once; otherwise the differences of all bytes are
                // OR-ed together, so any single differing byte leaves result non-zero.
                if (verification.length != mac.length) verifyResult = false;
                else {
                    int result = 0;
                    for (int i = 0; i < verification.length; i++) {
                        result |= verification[i] ^ mac[i];
                    }
                    verifyResult = result == 0;
                }

                if (!verifyResult) {
                    throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
                }

                // Decryption runs only after the MAC matched, with the stored IV under AES-CBC and
                // PKCS5 padding.
                Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aesCipher.init(Cipher.DECRYPT_MODE, keys.aesKey, new IvParameterSpec(iv));
                byte[] decryptedBytes = aesCipher.doFinal(cipherText);
                long end = System.currentTimeMillis();
                Timber.v("decrypt %s bytes took %s ms", b.length, end - start);
                return decryptedBytes;
            }

        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * True once setRepository found a password; it says nothing about repositories other than the
     * cached one.
     */
    public final boolean isKeySet() {
        return cachedKey != null;
    }

    public final String getPassword(String repository) {
        Timber.d(".getPassword %s", repository);
        // The cache is used only for the same repository with a non-blank password; otherwise the
        // preference prefs_key_<repository> is read, e.g. prefs_key_work for repository work.
        if (this.repository != null && this.repository.equals(repository) && !EditorTextUtils.isBlank(cachedKey)) {
            return cachedKey;
        }

        String prefKey = String.format("%s_%s", "prefs_key", repository);
        String encryptedString = p.getEncryptedString(prefKey);
        return encryptedString;
    }
}
