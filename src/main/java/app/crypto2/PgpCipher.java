package app.crypto2;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.m_2;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import collections.CollectionUtils;
import passphrase.Passphrase;
import pgpcore.PgpApi;
import pgpkeys.PgpKey;
import pgpkeys.PgpKeyEntry;
import pgpops.DecryptResult;
import pgpops.DecryptSession;
import pgpops.EncryptResult;
import pgpops.EncryptSession;
import pgpops.EncryptStream;
import pgpops.KeyGenResult;
import pgpops.KeyGenerator;
import pgpops.KeyHelper;
import pgpops.KeyProtector;
import pgpops.KeyReader;
import pgpops.OpenPgpConfig;
import pgpstore.KeyCache;
import textutil.Charsets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Set;

import org.bouncycastle.openpgp.PGPException;
import org.eu.thedoc.valbenex.R;

import sop.exception.SOPGPException;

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
        OpenPgpConfig sop = new OpenPgpConfig();
        KeyGenerator keyGen = new KeyGenerator(sop.api);
        char[] password = "".toCharArray();
        keyGen.passphrase = new Passphrase(password).normalized();
        Set userIds = keyGen.userIds;
        userIds.add(keyId);
        androidx.datastore.preferences.protobuf.g keyGenResult;
        try {
            // keeps the catch clauses for the checked exceptions valid
            if (false) {
                throw (InvalidAlgorithmParameterException) null;
            }
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            if (false) {
                throw (PGPException) null;
            }
            PgpKey key = keyGen.generate(keyGen.profile, userIds, keyGen.passphrase);
            keyGenResult = new KeyGenResult(keyGen, key);
        } catch (InvalidAlgorithmParameterException e) {
            throw new SOPGPException.UnsupportedAsymmetricAlgo(e);
        } catch (NoSuchAlgorithmException e) {
            throw new SOPGPException.UnsupportedAsymmetricAlgo(e);
        } catch (PGPException e) {
            throw new RuntimeException(e);
        }
        byte[] keyBytes = keyGenResult.D0();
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
            PgpApi api = new OpenPgpConfig().api;
            byte[] data_ = s.getBytes(DocumentFiles.UTF8_NAME);
            byte[] key_ = key.getBytes(DocumentFiles.UTF8_NAME);
            m_2 armor = new m_2(api);
            ByteArrayInputStream in = new ByteArrayInputStream(key_);
            // The key text is parsed and reduced to its public key rings. These are re-serialized
            // and used to verify signatures on the message.
            ArrayList<PgpKey> certificates = new KeyReader(api).read(in);
            ArrayList<PgpKeyEntry> infos = new ArrayList<>(CollectionUtils.sizeOrDefault(certificates, 10));
            for (PgpKeyEntry it : certificates) {
                infos.add(new PgpKeyEntry(it.publicKeyRing(), it.implementation, it.policy));
            }
            byte[] keysEntirely = new EncryptStream(armor, infos).D0();
            DecryptSession decryptionBuilder = new DecryptSession(api);
            KeyProtector protector = decryptionBuilder.keyProtector;
            byte[] password = "".getBytes(Charsets.UTF_8);
            KeyHelper.addPassword(password, protector);
            decryptionBuilder.verifyWith(new ByteArrayInputStream(keysEntirely));
            ByteArrayInputStream keyStream = new ByteArrayInputStream(key_);
            // The key text is parsed a second time because the first stream is already consumed.
            // Each secret key is registered with the empty-passphrase protector.
            for (PgpKey secretKey : (ArrayList<PgpKey>) new KeyReader(api).read(keyStream)) {
                protector.addKey(secretKey);
                KeyCache options = decryptionBuilder.options;
                options.keys.put(secretKey, protector);
            }
            ByteArrayInputStream ciphertextStream = new ByteArrayInputStream(data_);
            DecryptResult result = decryptionBuilder.ciphertext(ciphertextStream);
            ByteArrayOutputStream plaintextOut = new ByteArrayOutputStream();
            result.writeTo(plaintextOut);

            byte[] plaintext = plaintextOut.toByteArray();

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
            PgpApi api = new OpenPgpConfig().api;
            byte[] plaintext = s.getBytes(DocumentFiles.UTF8_NAME);
            byte[] key_ = key.getBytes(DocumentFiles.UTF8_NAME);
            m_2 armor = new m_2(api);
            ArrayList<PgpKey> certificates = new KeyReader(api).read(new ByteArrayInputStream(key_));
            ArrayList<PgpKeyEntry> encryptionCerts = new ArrayList<>(CollectionUtils.sizeOrDefault(certificates, 10));
            for (PgpKeyEntry it : certificates) {
                encryptionCerts.add(new PgpKeyEntry(it.publicKeyRing(), it.implementation, it.policy));
            }
            // The loaded key's public part is the recipient and its secret part signs, so only the
            // same key can decrypt and verify the result.
            byte[] keysEntirely = new EncryptStream(armor, encryptionCerts).D0();
            EncryptSession encryptionBuilder = new EncryptSession(api);
            encryptionBuilder.withCert(new ByteArrayInputStream(keysEntirely));
            byte[] password = "".getBytes(Charsets.UTF_8);
            KeyHelper.addPassword(password, encryptionBuilder.keyProtector);
            encryptionBuilder.signWith(new ByteArrayInputStream(key_));
            EncryptResult result = encryptionBuilder.plaintext(new ByteArrayInputStream(plaintext));
            ByteArrayOutputStream ciphertext = new ByteArrayOutputStream();
            result.writeTo(ciphertext);
            var ciphertextBytes = ciphertext.toByteArray();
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
        // The same prefs name returns without rereading, even when the earlier read failed,
        // because currentPrefsName is set before the file is read.
        if (currentPrefsName != null && currentPrefsName.equals(nextPrefs)) return;
        this.currentPrefsName = nextPrefs;
        // An empty name maps to "_default_pref". A null name throws here unless it matched the
        // cached name above.
        String prefName = nextPrefs.isEmpty() ? "_default_pref" : nextPrefs;
        SharedPreferences defaultPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String s = defaultPrefs.getString(context.getString(R.string.prefs_encryption_pgp_key), "");
        var input = new File(s);
        // On a read failure only a warning is logged, and keyText keeps the key loaded for the
        // previous prefs name.
        try {
            keyText = DocumentFiles.readFile(input);
        }
        catch (Exception e) {
            Timber.w(e);
        }
    }


}
