package app.crypto;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

import org.pgpainless.sop.SOPImpl;

import sop.SOP;

import java.io.File;
import java.io.IOException;

import org.eu.thedoc.valbenex.R;

/**
 * Encrypts and decrypts note text with an armored key read from a file whose path is stored in
 * per-name SharedPreferences. The key text stays cached until a different prefs name is requested.
 */
public final class PgpCipher {
    public final Context context;
    public String currentPrefsName;
    public String keyText;

    public PgpCipher(Context context) {
        this.context = context;
    }

    /**
     * Generates a key for the given user id with an empty passphrase and returns it as UTF-8 text.
     * decrypt and encrypt unlock keys with that same empty passphrase.
     */
    public static String generateKey(String keyId) throws IOException {
        SOP sop = new SOPImpl();
        // no key password: decrypt and encrypt use the key as it is
        byte[] keyBytes = sop.generateKey().userId(keyId).generate().getBytes();
        return new String(keyBytes, DocumentFiles.UTF8_NAME);
    }

    /** checks if the string starts with the PGP MESSAGE header */
    public static boolean isPgpMessage(String s) {
        // Returns false for null, and for text that has anything, including whitespace, before the
        // header.
        return s != null && s.startsWith("-----BEGIN PGP MESSAGE-----");
    }

    /**
     * Decrypts the {@link String} supplied, using the key
     * that exists in the supplied <code>prefsName</code>
     */
    public final String decrypt(String s, String prefsName, String via) {
        Timber.i("decrypt via %s", via);
        // If no key was ever loaded, keyText is null. The getBytes call below then throws inside
        // the try, and the method returns null.
        loadKey(prefsName);
        String key = this.keyText;
        try {
            long t0 = System.currentTimeMillis();
            SOP sop = new SOPImpl();
            byte[] data_ = s.getBytes(DocumentFiles.UTF8_NAME);
            byte[] key_ = key.getBytes(DocumentFiles.UTF8_NAME);
            // The key's public part verifies the signature made when encrypting.
            byte[] cert = sop.extractCert().key(key_).getBytes();
            byte[] plaintext = sop.decrypt()
                    .withKey(key_)
                    .verifyWithCert(cert)
                    .ciphertext(data_)
                    .toByteArrayAndResult()
                    .getBytes();

            long t3 = System.currentTimeMillis();
            Timber.v(
                    "decrypt %s bytes took %s ms" ,
                    plaintext.length,
                    (t3 - t0)
            );

            return new String(plaintext, DocumentFiles.UTF8_NAME);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /** Encrypts the {@link String} supplied, using the key
     * that exists in the supplied <code>prefsName</code> */
    public final String encrypt(String s, String prefsName, String via) {
        Timber.i("encrypt via %s", via);
        loadKey(prefsName);
        String key = this.keyText;
        try {
            long t0 = System.currentTimeMillis();
            SOP sop = new SOPImpl();
            byte[] plaintext = s.getBytes(DocumentFiles.UTF8_NAME);
            byte[] key_ = key.getBytes(DocumentFiles.UTF8_NAME);
            // The loaded key's public part is the recipient and its secret part signs, so only the
            // same key can decrypt and verify the result.
            byte[] cert = sop.extractCert().key(key_).getBytes();
            var ciphertextBytes = sop.encrypt()
                    .withCert(cert)
                    .signWith(key_)
                    .plaintext(plaintext)
                    .getBytes();
            long t3 = System.currentTimeMillis();
            Timber.v(
                    "encrypt %s bytes took %s ms" ,
                    ciphertextBytes.length,
                    (t3 - t0)
            );
            return new String(ciphertextBytes, DocumentFiles.UTF8_NAME);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /** checks if there is a PGP key loaded */
    public final boolean hasKey() { return !EditorTextUtils.isBlank(keyText); }

    /** gets the proper prefs key and reads the file contained */
    public final void loadKey(String nextPrefs) {
        // The same prefs name returns without rereading once its key was read; after a failed
        // read currentPrefsName is cleared, so the next call reads the file again.
        if (currentPrefsName != null && currentPrefsName.equals(nextPrefs)) return;
        this.currentPrefsName = nextPrefs;
        // An empty name maps to "_default_pref". A null name throws here unless it matched the
        // cached name above.
        String prefName = nextPrefs.isEmpty() ? "_default_pref" : nextPrefs;
        SharedPreferences defaultPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String s = defaultPrefs.getString(context.getString(R.string.prefs_encryption_pgp_key), "");
        var input = new File(s);
        // On a read failure a warning is logged and no key stays loaded.
        try {
            keyText = DocumentFiles.readFile(input);
        }
        catch (Exception e) {
            Timber.w(e);
            keyText = null;
            currentPrefsName = null;
        }
    }


}
