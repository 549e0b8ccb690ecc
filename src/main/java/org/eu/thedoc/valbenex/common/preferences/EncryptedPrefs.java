/*
 * Stores string preferences in a private SharedPreferences file with both entry names and values
 * encrypted using Tink. Each name is encrypted deterministically with AES-SIV and Base64-encoded,
 * so the same plain key always maps to the same stored name and lookups work. Each value is framed
 * with a type and length header, then encrypted with AES-GCM using that stored name as associated
 * data. Both keysets live in the same file, wrapped by an Android Keystore master key, and any
 * crypto or keyset failure surfaces as IllegalStateException.
 */
package org.eu.thedoc.valbenex.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.RegistryConfiguration;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Objects;

public final class EncryptedPrefs {
    static {
        try {
            AeadConfig.register();
            DeterministicAeadConfig.register();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public final SharedPreferences sharedPreferences;
    public final DeterministicAead keyAead;
    public final Aead valueAead;

    public EncryptedPrefs(final Context context) {
        // The keyset builders below use this same file name, so the entries and both keysets share
        // one file.
        sharedPreferences = context.getSharedPreferences("_encrypted", Context.MODE_PRIVATE);

        try {
            // AES256_SIV gives deterministic encryption, which is needed so an entry name encrypts
            // identically on every call.
            final KeysetHandle kek = new AndroidKeysetManager.Builder()
                    .withKeyTemplate(KeyTemplates.get("AES256_SIV"))
                    .withSharedPref(context, "__androidx_security_crypto_encrypted_prefs_key_keyset__", "_encrypted")
                    .withMasterKeyUri("android-keystore://_androidx_security_master_key_")
                    .build().getKeysetHandle();
            // AES256_GCM is randomized, so storing the same value twice produces different
            // ciphertext.
            final KeysetHandle valueKeyset = new AndroidKeysetManager.Builder()
                    .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
                    .withSharedPref(context, "__androidx_security_crypto_encrypted_prefs_value_keyset__", "_encrypted")
                    .withMasterKeyUri("android-keystore://_androidx_security_master_key_")
                    .build().getKeysetHandle();

            keyAead = kek.getPrimitive(RegistryConfiguration.get(), DeterministicAead.class);
            valueAead = valueKeyset.getPrimitive(RegistryConfiguration.get(), Aead.class);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final String getEncryptedString(final String key) {
        final EncryptedKey encryptedKey = toEncryptedKey(key);

        // An absent entry yields null without touching the value cipher.
        final String string = sharedPreferences.getString(encryptedKey.data, null);
        if (string != null) {
            byte[] decode = Base64.decode(string, Base64.DEFAULT);

            final byte[] decrypt;
            try {
                // The encrypted name is the associated data, so a value copied under another
                // entry's name fails authentication here.
                decrypt = valueAead.decrypt(decode, encryptedKey.data.getBytes(StandardCharsets.UTF_8));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            final ByteBuffer wrap = ByteBuffer.wrap(decrypt);

            // The first four bytes must be the type tag that putEncryptedString writes; only 0
            // (string) is accepted.
            final int type = wrap.getInt();

            if (type != 0) {
                throw new IllegalStateException("Encrypted value type is not a string: " + type);
            }
            final int length = wrap.getInt();
            // Example: a stored "hi" decrypts to 10 bytes; after the two ints, 2 bytes remain,
            // matching length 2.
            if (length != wrap.remaining()) {
                throw new IllegalStateException("Encrypted value is truncated: " + length + " != " + wrap.remaining());
            }

            // slice starts at the current position, just after the 8-byte header.
            return StandardCharsets.UTF_8.decode(wrap.slice()).toString();

        } else {
            return null;
        }
    }

    /**
     * value must be non-null, since getBytes on null throws NullPointerException before anything
     * is written.
     */
    public final void putEncryptedString(final String key, final String value) {
        final SharedPreferences prefs = sharedPreferences;

        final SharedPreferences.Editor edit = prefs.edit();
        final EncryptedKey encryptedKey = toEncryptedKey(key);

        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The 8 extra bytes hold the two int headers, so "hi" takes 2 + 8 = 10 bytes: 0,0,0,0,
        // 0,0,0,2, h, i.
        ByteBuffer allocate = ByteBuffer.allocate(bytes.length + 8);

        // layout: value type (0 = string), byte length, then the bytes
        allocate.putInt(0);
        allocate.putInt(bytes.length);
        allocate.put(bytes);

        byte[] array = allocate.array();
        byte[] associatedData = encryptedKey.data.getBytes(StandardCharsets.UTF_8);

        byte[] encrypt;
        try {
            encrypt = valueAead.encrypt(array, associatedData);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }

        // NO_WRAP keeps the stored text on one line.
        final String encodeToString = Base64.encodeToString(encrypt, Base64.NO_WRAP);

        edit.putString(encryptedKey.data, encodeToString);
        // apply updates the in-memory map at once and writes to disk asynchronously.
        edit.apply();
    }

    /**
     * The constant file name is the associated data; with a deterministic cipher the same input
     * always gives the same Base64 name, which both getEncryptedString and putEncryptedString rely
     * on to find an entry.
     */
    public final EncryptedKey toEncryptedKey(String str) {

        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);

        byte[] associatedData = "_encrypted".getBytes(StandardCharsets.UTF_8);

        byte[] encryptDeterministically;
        try {
            encryptDeterministically = keyAead.encryptDeterministically(bytes, associatedData);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }

        String encodeToString = Base64.encodeToString(encryptDeterministically, Base64.NO_WRAP);

        return new EncryptedKey(encodeToString);
    }

    /**
     * Value wrapper for an encrypted, Base64-encoded entry name; equality and hash depend only on
     * that string.
     */
    public static final class EncryptedKey {

        public final String data;

        public EncryptedKey(String str) {
            this.data = str;

        }

        public final String toString() {
            return "EncryptedKey(data=" + data + ")";
        }

        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof EncryptedKey)) {
                return false;
            } else {
                EncryptedKey otherKey = (EncryptedKey) other;
                if (!Objects.equals(this.data, otherKey.data)) {
                    return false;
                }
                return true;
            }
        }

        public final int hashCode() {
            return this.data.hashCode();
        }
    }
}
