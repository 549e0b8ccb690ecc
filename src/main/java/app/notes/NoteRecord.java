package app.notes;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * Renames notes on its executor and tells its listeners about the renamed note.
 */
public final class NoteRecord extends ListenerNotifier<NoteRecord.NoteListener> {
    public final Context context;

    public NoteRecord(Context context) {
        this.context = context;
    }

    public interface NoteListener extends ListenerNotifier.Listener {
        void onNoteRenamed(Note note);
    }
}
