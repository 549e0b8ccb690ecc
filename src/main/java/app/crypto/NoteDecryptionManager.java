/*
 * Owns the ciphers and key holders used to decrypt notes and offers two paths. decryptNoteFile
 * queues a DecryptNoteTask and returns at once. decryptContent decrypts on the calling thread and
 * returns the plaintext or null. In both paths the encryption method selects the branch:
 * GPG_KEYCHAIN, PASSWORD, E2E or PGP. Errors from the queued path reach onNoteError through
 * notifyError, while decryptContent only logs them. The task classes read this object's public
 * fields directly.
 */
package app.crypto;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.notes.NoteDeleter;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.openintents.openpgp.util.OpenPgpApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Decrypts notes for a repository and reports results to NoteEventListener through the main
 * executor (mainExecutor).
 */
public final class NoteDecryptionManager extends ListenerNotifier<NoteDecryptionManager.NoteEventListener> {

    public final Context context;
    /**
     * NoteFileTask hands the note to this object's deleteInBackground after the note's new file
     * has been written.
     */
    public final NoteDeleter keychain;
    public final EncryptionHelper keyStore;
    public final PasswordCipher e2eCrypto;
    /**
     * Supplies the Context and the OpenPGP service connection used by the GPG_KEYCHAIN branch.
     */
    public final OpenPgpManager openPgp;
    public final PgpCipher pgpManager;

    public NoteDecryptionManager(Context context, EncryptionHelper keyStore,
                                 PasswordCipher e2eCrypto, OpenPgpManager openPgp,
                                 PgpCipher pgpManager) {
        this.context = context;
        this.keyStore = keyStore;
        this.e2eCrypto = e2eCrypto;
        this.openPgp = openPgp;
        this.pgpManager = pgpManager;
        this.keychain = new NoteDeleter(context);
    }

    /**
     * Returns at once; the outcome arrives later through onNoteUpdated or onNoteError.
     */
    public void decryptNoteFile(RepositoryModel settings, Note note, String encryptionType,
                                boolean fromFile, String label) {
        Runnable r = new DecryptNoteTask(this, note, fromFile, encryptionType, label, settings);
        executor.execute(r);
    }

    public String decryptContent(RepositoryModel repo, String fileName, String fromUri,
                                 String content) {
        // A null or blank input returns null before any key or service is touched.
        if (EditorTextUtils.isBlank(content)) {
            return null;
        }
        switch (repo.getEncryptionMethod()) {
            case "GPG_KEYCHAIN":
                Context openPgpContext = openPgp.context;
                Timber.d("decrypting Uri : %s", fromUri);
                try {
                    // In this branch the plaintext is read from fromUri through the OpenPGP
                    // service; the content argument served only the blank check above.
                    InputStream inputStream = openPgpContext.getContentResolver().openInputStream(Uri.parse(fromUri));
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    Intent intent = new Intent("org.openintents.openpgp.action.DECRYPT_VERIFY");
                    Intent result = new OpenPgpApi(openPgpContext, openPgp.serviceConnection.getService()).executeApi(intent, inputStream, outputStream);
                    // an error or a needed user interaction gives no plain text: null, as a caught failure
                    content = result.getIntExtra("result_code", 0) == OpenPgpApi.RESULT_CODE_SUCCESS ? outputStream.toString(DocumentFiles.UTF8_NAME) : null;
                } catch (Exception e) {
                    Timber.e(e);
                    content = null;
                }
                break;
            case "PASSWORD":
                if (keyStore.hasKey())
                    content = keyStore.decrypt(content);
                else {
                    Timber.e("%s encrypted but secret key not set.", fileName);
                    content = null;
                }
                break;
            case "E2E":
                PasswordCipher pwd = e2eCrypto;
                // Uses the password stored for the repository title. Decoding and decryption
                // errors in this branch are not caught, so they reach the caller instead of
                // yielding null.
                if (pwd.isKeySet()) {
                    // skip the 7-character encryption marker before the Base64 payload
                    byte[] encryptedText = Base64.decode(content.substring(7),
                            Base64.NO_WRAP);
                    String passwordChars = pwd.getPassword(repo.getTitle());
                    byte[] decryptedText = pwd.decrypt(passwordChars, encryptedText);
                    content = new String(decryptedText, DocumentFiles.UTF8);
                } else {
                    Timber.e("%s encrypted but password not set.", fileName);
                    content = null;
                }
                break;
            case "PGP":
                if (pgpManager.hasKey())
                    content = pgpManager.decrypt(content, repo.getTitle(), "DecryptNoteUseCase::decryptInstant");
                else {
                    Timber.e("%s encrypted but key not set.", fileName);
                    content = null;
                }
                break;
            // An unknown encryption method yields null, the same as a failed decryption.
            default:
                content = null;
                break;
        }
        if (content == null) {
            Timber.e("Can't decrypt");
        }else Timber.d("decrypted %s", fileName);
        return content;
    }

    public void notifyError(String error) {
        // Errors are delivered as onNoteError calls on the main executor through GitRemoteCheckTask
        // kind 0.
        Runnable task = new GitRemoteCheckTask(this, error, 0);
        mainExecutor.execute(task);
    }

    /**
     * Callers post each callback to the main executor: onNoteUpdated comes from
     * NotifyListenersTask, onDatabaseUpdated from DatabaseSyncTask kind 0 and NoteFileTask, and
     * onNoteError from GitRemoteCheckTask kind 0.
     */
    public interface NoteEventListener extends ListenerNotifier.Listener {
        void onNoteUpdated(String action, String tag, Note note);
        void onDatabaseUpdated();

        void onNoteError(String message);
    }
}
