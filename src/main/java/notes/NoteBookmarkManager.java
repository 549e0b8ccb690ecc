package notes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Runs the bookmark changes of the notes list on its executor and tells its listeners when the
 * notes were updated.
 */
public final class NoteBookmarkManager extends ListenerNotifier<NoteBookmarkManager.Listener> {

    public interface Listener extends ListenerNotifier.Listener {
        void onNotesRefreshed();
    }

    public final void notifyRefreshed() {
        mainExecutor.execute(() -> {
            for (Listener listener : java.util.Collections.unmodifiableSet(listeners)) {
                listener.onNotesRefreshed();
            }
        });
    }
}
