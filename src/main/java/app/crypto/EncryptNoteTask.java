/*
 * Encrypts one note's file on a background thread with the method named by encryptionType, and
 * reports each outcome as a listener message on the NoteEncryptor. run reads the note's text from
 * its uri and refuses text that already looks encrypted. It then checks that the matching key is
 * available and encrypts. For PGP and E2E the ciphertext is written back over the same uri before
 * a NotifyNoteEncryptedTask is posted to the main executor; for PASSWORD it is only posted. Any
 * exception is caught at the end and reported as a file that could not be read.
 */
package app.crypto;

import timber.log.Timber;

import android.content.Context;
import android.util.Base64;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;


import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;

public final class EncryptNoteTask implements Runnable {
    public final NoteEncryptor service;
    public final Note note;
    /**
     * Method name matched in run; a value other than PGP, E2E or PASSWORD matches no branch, and
     * the task ends without any message.
     */
    public final String encryptionType;
    public final RepositoryModel settings;

    public EncryptNoteTask(NoteEncryptor service, Note note, String encryptionType, RepositoryModel settings) {
        this.service = service;
        this.note = note;
        this.encryptionType = encryptionType;
        this.settings = settings;
    }

    @Override
    public void run() {
        // The cipher objects come from the service, so a key or password cached there by earlier
        // calls is reused here.
        ThreadPools.MainThreadExecutor executor = service.mainExecutor;
        Note wrapper = note;
        String encType = encryptionType;
        RepositoryModel notebook = settings;
        PasswordCipher passwordCipher = service.passwordCipher;
        EncryptionHelper secretKeys = service.secretKeys;
        PgpCipher pgpKeyring = service.pgpKeyring;
        Context context = service.context;

        try {
            // The whole file is read before dispatch; a read failure jumps to the catch and is
            // reported as "Can't read file".
            String content = DocumentFiles.readUriText(context, wrapper.uri);
            // dispatch on the hash code of the encryption method, then on its value
            int hashCode = encType.hashCode();
            if (hashCode == 79161 && encType.equals("PGP")) {
                // Content already in PGP message form is refused, so a note is never encrypted
                // twice with PGP.
                if (PgpCipher.isPgpMessage(content)) {
                    service.notifyListeners("Note already encrypted");
                    return;
                } else {
                    if (pgpKeyring.hasKey()) {
                        // The keyring encrypts with the notebook title and a fixed tag string; a
                        // null result counts as failure, and nothing is written.
                        content = pgpKeyring.encrypt(content, notebook.getTitle(), "EncryptNoteUseCase::encryptNoteModelFromFile");
                        if (content == null) {
                            service.notifyListeners("Can't encrypt");
                            return;
                        }
                        // The file is overwritten before listeners hear of it, so a write
                        // exception skips the notification and is reported through the catch.
                        DocumentFiles.writeToUri(context, wrapper.uri, content);
                        // The notification is posted to the main executor rather than run on this
                        // worker thread.
                        executor.execute(new NotifyNoteEncryptedTask(service, wrapper, content, encryptionType));
                    } else {
                        service.notifyListeners("PGP key not set");
                    }
                }
            } else if (hashCode == 67928 && encType.equals("E2E")) {
                // E2E text is recognised by the PREFIX marker that PasswordCipher places first.
                if (PasswordCipher.isEncrypted(content)) {
                    service.notifyListeners("Note already encrypted");
                    return;
                } else {
                    if (passwordCipher.isKeySet()) {
                        // Encrypts the UTF-8 bytes with the cached password, then builds the same
                        // PREFIX plus unwrapped Base64 layout that encryptText produces, so
                        // isEncrypted recognises the result later.
                        byte[] encryptedBody = passwordCipher.encryptBytes(passwordCipher.cachedKey, content.getBytes(DocumentFiles.UTF8));
                        content = PasswordCipher.PREFIX + Base64.encodeToString(encryptedBody, Base64.NO_WRAP);

                        if (content == null) {
                            service.notifyListeners("Can't encrypt");
                            return;
                        }
                        DocumentFiles.writeToUri(context, wrapper.uri, content);

                        executor.execute(new NotifyNoteEncryptedTask(service, wrapper, content, encryptionType));
                    } else {
                        service.notifyListeners("E2E key not set");
                    }
                }
            } else if (hashCode == 1999612571 && encType.equals("PASSWORD")) {
                // For PASSWORD, "already encrypted" is judged by the file name extension, not by
                // the content.
                if (wrapper.hasEncryptedExtension()) {
                    service.notifyListeners("Note already encrypted");
                    return;
                } else {
                    // encrypt using secret key
                    if (secretKeys.hasKey()) {
                        // A null result from the secret key helper is treated as failure.
                        content = secretKeys.encrypt(content);
                        if (content == null) {
                            service.notifyListeners("Can't encrypt");
                            return;
                        }
                        final String c = content;
                        // No file write happens in this branch; the ciphertext is only carried in
                        // the notification.
                        executor.execute(new NotifyNoteEncryptedTask(service, wrapper, c, encryptionType));
                    } else {
                        service.notifyListeners("Secret key not set");
                    }
                }
            }
        } catch (Exception e) {
            // The stack trace is logged, but the user message blames reading whichever step threw.
            Timber.e(e);
            service.notifyListeners("Can't read file " + wrapper.uri);
        }
    }
}
