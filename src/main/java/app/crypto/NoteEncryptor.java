/*
 * Holds the shared ciphers and key sources used to encrypt notes, and notifies registered
 * listeners of results. encryptContent turns plain text into ciphertext for a locked note,
 * choosing the cipher from the notebook's encryption method. It returns null when a key is
 * missing, the method is unknown, or encryption fails. Other tasks reach this object's public
 * fields for the cipher instances, the context and the NoteDeleter.
 */
package app.crypto;

import timber.log.Timber;


import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.markdown.editor.DocumentFiles;
import app.notes.NoteDeleter;
import app.notes.MarkdownUtils;


import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.openintents.openpgp.util.OpenPgpApi;

public final class NoteEncryptor extends ListenerNotifier<NoteEncryptor.NoteEncryptorListener> {

    /**
     * Built from the context; NoteTask hands it the original note for deletion after writing the
     * note's encrypted copy.
     */
    public final NoteDeleter gpgKeychain;

    public final Context context;
    public final PasswordCipher passwordCipher;
    public final EncryptionHelper secretKeys;
    public final OpenPgpManager openPgpService;
    public final PgpCipher pgpKeyring;

    public NoteEncryptor(Context context, EncryptionHelper secretKeys, PasswordCipher passwordCipher, OpenPgpManager openPgpService, PgpCipher pgpKeyring) {
        this.context = context;
        this.secretKeys = secretKeys;
        this.passwordCipher = passwordCipher;
        this.openPgpService = openPgpService;
        this.pgpKeyring = pgpKeyring;
        gpgKeychain = new NoteDeleter(context);
    }

    /**
     * onNoteEncrypted carries the new content, the method and the note; NoteTask posts
     * onEncryptionFinished after it writes an encrypted copy.
     */
    public interface NoteEncryptorListener extends ListenerNotifier.Listener {
        void onNoteEncrypted(String content, String encryptionType, Note note);

        void onEncryptionFinished();
    }

    public final String encryptContent(Context context, RepositoryModel notebook, Note note, String content) {
        // The notebook title names the SharedPreferences file holding the OpenPGP key id; an empty
        // title falls back to "_default_pref". Only the GPG_KEYCHAIN case uses it.
        String notebookAlias = notebook.getTitle();
        if (notebookAlias.isEmpty()) {
            notebookAlias = "_default_pref";
        }
        String c = null;
        // Null content or an unlocked note returns null before any key is touched, so a null
        // result means either nothing to do or a failure.
        if (content == null) return c;
        if (!note.isLocked()) return c;
        Timber.d("requesting encryption...");
        String encType = notebook.getEncryptionMethod();
        // getEncryptionMethod must not return null, since a switch on a null String throws
        // NullPointerException. A method matching no case leaves c null, and that is logged below
        // as a failure.
        switch (encType) {
            case "PGP" -> {
                // type openpgp
                if (pgpKeyring.hasKey()) {
                    c = pgpKeyring.encrypt(content, notebook.getTitle(), "EncryptNoteUseCase::encryptInstant");
                } else {
                    Timber.w("%s encrypted but key not set.", note.origFilename);
                    return null;
                }
            }
            case "GPG_KEYCHAIN" -> {
                // The key id is read as a long from the notebook's preferences file, with 0 when
                // none is stored.
                long ppk = context.getSharedPreferences(
                        notebookAlias,
                        Context.MODE_PRIVATE).getLong(
                        context.getString(R.string.pref_openpgp_key_encrypt),
                        0L);
                OpenPgpManager s = openPgpService;
                Timber.d("encryptingTextInstant");
                try {
                    ByteArrayInputStream is = new ByteArrayInputStream(content.getBytes(DocumentFiles.UTF8));
                    ByteArrayOutputStream os = new ByteArrayOutputStream();

                    Intent intent = new Intent();
                    // The same key id is used both to sign and as the only recipient, and ASCII
                    // armour keeps the result as text.
                    intent.setAction("org.openintents.openpgp.action.SIGN_AND_ENCRYPT");
                    intent.putExtra("sign_key_id", ppk);
                    intent.putExtra("key_ids", new long[]{ppk});
                    intent.putExtra("ascii_armor", true);

                    // executeApi blocks and writes the ciphertext into the in-memory output
                    // stream, using the service from the manager's connection.
                    OpenPgpApi api = new OpenPgpApi(s.context, s.serviceConnection.getService());
                    Intent result = api.executeApi(intent, is, os);
                    // an error or a needed user interaction gives no ciphertext: null, as a caught failure
                    c = result.getIntExtra("result_code", 0) == OpenPgpApi.RESULT_CODE_SUCCESS ? MarkdownUtils.streamToString(os) : null;

                } catch (Exception ex) {
                    Timber.e(ex);
                    c = null;
                }
            }
            case "E2E" -> {
                // encrypt using secret key
                if (passwordCipher.isKeySet()) {
                    // Encrypts with the password stored for this notebook's title and gives
                    // PREFIX-tagged Base64 text, or null on failure.
                    c = passwordCipher.encryptText(content, notebook.getTitle());
                } else {
                    Timber.w("%s encrypted but password not set.", note.origFilename);
                    return null;
                }
            }
            case "PASSWORD" -> {
                // encrypt using secret key
                if (secretKeys.hasKey()) {
                    c = secretKeys.encrypt(content);
                } else {
                    Timber.w("%s encrypted but secret key not set.", note.origFilename);
                    return null;
                }
            }
        }
        // Only the logging depends on the outcome; c is returned as is, null or not.
        if (c != null) {
            Timber.d("encrypted %s", note.origFilename);
        } else {
            Timber.w("Can't encrypt. Content null.");
        }
        return c;
    }
}
