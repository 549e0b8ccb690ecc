/*
 * Decrypts one note on a worker thread for NoteDecryptionManager.decryptNoteFile. The input text
 * comes from note.content or, with fromFile, from the file at note.uri. encryptionType picks the
 * E2E, PASSWORD or PGP branch, and each branch first checks that the input looks encrypted in its
 * own format. On success the plaintext overwrites note.content and a NotifyListenersTask is posted
 * to the main executor, which calls onNoteUpdated with encryptionType as the action and label as
 * the tag. Every failure is reported through manager.notifyError, while an encryptionType matching
 * none of the three cases ends the run with no notification.
 */
package app.crypto;

import timber.log.Timber;

import android.util.Base64;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class DecryptNoteTask implements Runnable {

    public final NoteDecryptionManager manager;
    public final Note note;
    public final boolean fromFile;
    public final String encryptionType, label;
    public final RepositoryModel settings;

    public DecryptNoteTask(NoteDecryptionManager manager, Note note, boolean fromFile,
                           String encryptionType, String label, RepositoryModel settings) {
        this.manager = manager;
        this.note = note;
        this.fromFile = fromFile;
        this.encryptionType = encryptionType;
        this.label = label;
        this.settings = settings;
    }

    @Override
    public void run() {

        ThreadPools.MainThreadExecutor mainExecutor = manager.mainExecutor;
        Note note = this.note;
        String encryptionType = this.encryptionType;
        String label = this.label;
        EncryptionHelper keyStore = manager.keyStore;

        try {
            String content;
            // note.content is only changed once decryption succeeds, so a failed run leaves the
            // note as it came in.
            content = note.content;
            // With fromFile, note.uri is read as a URI, and its text replaces the stored
            // note.content as the input.
            if (fromFile)
                content = DocumentFiles.readUriText(manager.context, note.uri);

            switch (encryptionType) {
                case "E2E":
                    if (!PasswordCipher.isEncrypted(content)) {
                        manager.notifyError("Note already decrypted or encrypted using different encryption");
                        return;
                    }
                    PasswordCipher e2eCrypto = manager.e2eCrypto;
                    // skip the 7-character encryption marker before the Base64 payload
                    byte[] encryptedText = Base64.decode(content.substring(7), Base64.NO_WRAP);
                    // Uses the key cached on the cipher, not the password looked up per repository
                    // title as decryptContent does.
                    byte[] decryptedText = e2eCrypto.decrypt(e2eCrypto.cachedKey,
                            encryptedText);
                    content = new String(decryptedText, DocumentFiles.UTF8);
                    note.content = content;
                    mainExecutor.execute(new NotifyListenersTask(manager, note, encryptionType, label));
                    break;
                case "PASSWORD":
                    // This branch checks the note's file extension rather than the text itself.
                    if (!note.hasEncryptedExtension()) {
                        manager.notifyError("Note already decrypted or encrypted using different encryption");
                        return;
                    }
                    if (keyStore.hasKey()) {
                        // A null result is treated as a failed decryption.
                        content = keyStore.decrypt(content);
                        if (content == null) {
                            manager.notifyError("Can't decrypt");
                            return;
                        }
                        note.content = content;

                        mainExecutor.execute(new NotifyListenersTask(manager, note, encryptionType, label));
                    } else {
                        // Without a key nothing is decrypted and note.content stays as it was.
                        manager.notifyError("Secret key not set");
                    }
                    break;
                case "PGP":
                    if (!PgpCipher.isPgpMessage(content)) {
                        manager.notifyError("Note already decrypted or encrypted using different encryption");
                        return;
                    }
                    PgpCipher pgpManager = manager.pgpManager;
                    // Passes the repository title and a fixed label string to PgpCipher.decrypt; a
                    // null return is reported as a failure below.
                    content = pgpManager.decrypt(content, settings.getTitle(), "DecryptNoteUseCase::decryptNoteModelFromFile");
                    if (content == null) {
                        manager.notifyError("Can't decrypt");
                        return;
                    }
                    note.content = content;

                    mainExecutor.execute(new NotifyListenersTask(manager, note, encryptionType, label));
                    break;
            }
        } catch (Exception e) {
            // Any exception, including a malformed Base64 payload or a failed file read, becomes
            // one generic message naming note.uri.
            Timber.e(e);
            manager.notifyError("Can't decrypt file " + note.uri);
        }

    }
}
