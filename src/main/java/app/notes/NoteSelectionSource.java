/*
 * Notifier whose listeners receive one chosen Note; NoteQueryTask reports its random pick, or a
 * "No Notes" message, through it.
 */
package app.notes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;

public final class NoteSelectionSource extends ListenerNotifier<NoteSelectionSource.NoteSelectionListener> {
    public interface NoteSelectionListener extends ListenerNotifier.Listener {
        void onNoteSelected(Note note);
    }
}
