/*
 * Posted by DecryptNoteTask to the main executor after a successful decryption; calls
 * onNoteUpdated on each NoteEventListener with name, the encryption type, as the action and type,
 * the label, as the tag.
 */
package app.crypto;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.Note;

public final class NotifyListenersTask implements Runnable {

    public final NoteDecryptionManager manager;
    public final Note note;
    public final String name, type;

    public NotifyListenersTask(NoteDecryptionManager manager, Note note, String name, String type) {
        this.manager = manager;
        this.note = note;
        this.name = name;
        this.type = type;
    }

    @Override
    public void run() {
        for (NoteDecryptionManager.NoteEventListener listener : Collections.unmodifiableSet(manager.listeners))
            listener.onNoteUpdated(name, type, note);
    }
}
