/*
 * Encryption draws a fresh 16-byte iv and computes an HMAC-SHA256 over iv then ciphertext.
 * Decryption rebuilds those same bytes through MacInputs and compares the MACs before any AES
 * work. Callers derive a KeyPair once per password and salt, may keep it as text through toString
 * and fromString, and pass the same pair to encrypt and decrypt. The only shared state is the
 * static SecureRandom.
 */
package crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password based AES-CBC with an HMAC-SHA256 over iv and ciphertext: keys come from
 * PBKDF2WithHmacSHA1 over the password and salt, the result reads "iv:mac:ciphertext" in Base64.
 */
public final class CryptoUtils {
    /**
     * These are PBKDF2 rounds. Keys derived again from the same password after this count changes
     * will differ, so text encrypted under the old count will not decrypt with them.
     */
    public static final int ITERATIONS = 10000;
    public static final int AES_KEY_BITS = 128;
    public static final int HMAC_KEY_BITS = 256;
    /**
     * A single SecureRandom serves every randomBytes call.
     */
    public static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** The AES key and the MAC key derived from one password. */
    public static final class KeyPair {
        public final SecretKeySpec aesKey;
        public final SecretKeySpec macKey;

        public KeyPair(SecretKeySpec aesKey, SecretKeySpec macKey) {
            this.aesKey = aesKey;
            this.macKey = macKey;
        }

        /** "aesKey:macKey" in Base64, read back by {@link #fromString}. */
        @Override
        public String toString() {
            return Base64.encodeToString(aesKey.getEncoded(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(macKey.getEncoded(), Base64.NO_WRAP);
        }

        public static KeyPair fromString(String keys) {
            String[] parts = keys.split(":");
            // The text is split on ':', which never appears in Base64, so anything other than
            // exactly two parts is rejected. For example, "a:b:c" is rejected.
            if (parts.length != 2) throw new IllegalArgumentException("Cannot parse aesKey:macKey");
            return new KeyPair(new SecretKeySpec(Base64.decode(parts[0], Base64.NO_WRAP), "AES"),
                    new SecretKeySpec(Base64.decode(parts[1], Base64.NO_WRAP), "HmacSHA256"));
        }
    }

    public static KeyPair deriveKeys(String password, byte[] salt) throws GeneralSecurityException {
        // The requested length is 128 + 256 = 384 bits, so PBKDF2 returns 48 bytes for both keys
        // in one pass.
        KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, AES_KEY_BITS + HMAC_KEY_BITS);
        byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        // Bytes 0 to 15 become the AES-128 key.
        byte[] aes = Arrays.copyOfRange(keyBytes, 0, AES_KEY_BITS / 8);
        // Bytes 16 to 47, that is 32 bytes, become the HMAC key.
        byte[] mac = Arrays.copyOfRange(keyBytes, AES_KEY_BITS / 8, keyBytes.length);
        return new KeyPair(new SecretKeySpec(aes, "AES"), new SecretKeySpec(mac, "HmacSHA256"));
    }

    /** Iv, MAC and ciphertext of one encryption; toString gives "iv:mac:ciphertext". */
    public static final class CiphertextVersion {
        public final byte[] iv;
        public final byte[] mac;
        public final byte[] cipherText;

        public CiphertextVersion(byte[] iv, byte[] mac, byte[] cipherText) {
            this.iv = iv;
            this.mac = mac;
            this.cipherText = cipherText;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(mac, Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(cipherText, Base64.NO_WRAP);
        }
    }

    public static CiphertextVersion encrypt(byte[] plainText, KeyPair keys) throws GeneralSecurityException {
        // A new random iv on every call means encrypting the same plaintext twice gives different
        // output.
        byte[] iv = randomBytes(16);
        Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aesCipher.init(Cipher.ENCRYPT_MODE, keys.aesKey, new IvParameterSpec(iv));
        // PKCS5 padding rounds the length up to the next 16-byte block. A 20-byte plaintext gives
        // 32 bytes of ciphertext, and a 16-byte plaintext gives 32.
        byte[] cipherText = aesCipher.doFinal(plainText);
        // The MAC covers the ciphertext, not the plaintext, so decrypt can check it without
        // decrypting first.
        return new CiphertextVersion(iv, mac(keys, MacInputs.build(iv, cipherText)), cipherText);
    }

    /** Checks the MAC of an "iv:mac:ciphertext" text and returns the plain bytes. */
    public static byte[] decrypt(String civ, KeyPair keys) throws GeneralSecurityException {
        String[] parts = civ.split(":");
        // Exactly three parts are needed. A text with a missing or extra ':' throws before any
        // decoding.
        if (parts.length != 3) throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
        byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
        byte[] mac = Base64.decode(parts[1], Base64.NO_WRAP);
        byte[] cipherText = Base64.decode(parts[2], Base64.NO_WRAP);
        // A MAC mismatch throws here, so the cipher is never initialised for tampered or foreign
        // text.
        if (!java.security.MessageDigest.isEqual(mac(keys, MacInputs.build(iv, cipherText)), mac)) {
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        }
        Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aesCipher.init(Cipher.DECRYPT_MODE, keys.aesKey, new IvParameterSpec(iv));
        return aesCipher.doFinal(cipherText);
    }

    /**
     * A new Mac is created on each call, so no Mac object is shared between threads.
     */
    private static byte[] mac(KeyPair keys, byte[] input) throws GeneralSecurityException {
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(keys.macKey);
        return hmac.doFinal(input);
    }

    /** The bytes the MAC covers: iv followed by ciphertext. */
    public static final class MacInputs {
        private MacInputs() {
        }

        public static byte[] build(byte[] iv, byte[] cipherText) {
            // A 16-byte iv and 32 bytes of ciphertext give a 48-byte array, with the iv at offsets
            // 0 to 15.
            byte[] combined = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(cipherText, 0, combined, iv.length, cipherText.length);
            return combined;
        }
    }
}
