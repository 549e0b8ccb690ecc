/*
 * Notifies listeners of note changes. NoteChangedTask delivers a note and a string to each
 * registered listener through onNoteChanged.
 */
package app.notes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;

public final class NoteChangeHub extends ListenerNotifier<NoteChangeHub.NoteChangeListener> {
    public interface NoteChangeListener extends Listener {
        void onNoteChanged(Note note, String str);
    }
}
