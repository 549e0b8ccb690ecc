/*
 * Delivers a finished encryption to every listener registered on the NoteEncryptor, passing the
 * encrypted text, the encryption type and the note in that order. It reads only the fields set in
 * the constructor, so it can be posted to any executor.
 */
package app.crypto;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.Note;

public final class NotifyNoteEncryptedTask implements Runnable {
    public final NoteEncryptor service;
    public final Note note;
    public final String encryptedContent;
    public final String encryptionType;

    public NotifyNoteEncryptedTask(NoteEncryptor service, Note note, String encryptedContent, String encryptionType) {
        this.service = service;
        this.note = note;
        this.encryptedContent = encryptedContent;
        this.encryptionType = encryptionType;
    }

    @Override
    public void run() {
        for (NoteEncryptor.NoteEncryptorListener l : Collections.unmodifiableSet(service.listeners)) {
            l.onNoteEncrypted(encryptedContent, encryptionType, note);
        }
    }
}
