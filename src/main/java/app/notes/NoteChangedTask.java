/*
 * Passes one note and its string to every NoteChangeListener registered on a NoteChangeHub. It
 * reads the listener set through an unmodifiable view so the loop cannot change it. Both values
 * are fixed at construction, so each run delivers the same pair.
 */
package app.notes;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.databases.models.Note;

public final class NoteChangedTask implements Runnable {
    public final NoteChangeHub hub;
    public final Note note;
    public final String data;

    public NoteChangedTask(NoteChangeHub hub, Note note, String str) {
        this.hub = hub;
        this.note = note;
        this.data = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final Note note = this.note;
        final String str = this.data;
        Iterator it = Collections.unmodifiableSet(this.hub.listeners).iterator();
        while (it.hasNext()) {
            ((NoteChangeHub.NoteChangeListener) it.next()).onNoteChanged(note, str);
        }
    }
}
