/*
 * Declares the listener for note change events, each carrying a note id and a fromCache flag.
 */
package app.notes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class NotePresenter extends ListenerNotifier<NotePresenter.NoteUpdateListener> {

    public interface NoteUpdateListener extends ListenerNotifier.Listener {
        void onNoteChanged(long noteId, boolean fromCache);
    }
}
