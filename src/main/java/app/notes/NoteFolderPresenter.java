package app.notes;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

import java.util.Collections;

/**
 * Loads notes by id, uid, date, folder or path on its executor and reports the note or an error to
 * its listeners on the main thread.
 */
public final class NoteFolderPresenter extends ListenerRegistry<NoteFolderPresenter.NoteFolderListener> {
    public final Context context;

    public NoteFolderPresenter(Context context) {
        this.context = context;
    }

    /**
     * Looks a note up by its path relative to the repository root; null when there is none.
     */
    public static Note loadNoteWithLargeWindow(NoteDao dao, String relativePath) {
        return dao.findByRelativePath(relativePath);
    }

    public final void notifyNote(Note note) {
        mainExecutor.execute(() -> {
            for (NoteFolderListener listener : Collections.unmodifiableSet(listeners)) {
                listener.onNoteLoaded(note);
            }
        });
    }

    public final void notifyError(String error) {
        mainExecutor.execute(new NoteListenerTask(this, error, 1));
    }

    /**
     * The answer to a single load the note screen started: the task it hands the load to reports
     * here instead of to the registered listeners.
     */
    public interface Listener {
        void onGetNoteSuccess(Note note);

        void onNoteLoadFailed(String error);
    }

    public interface NoteFolderListener {
        void onNoteLoaded(Note note);

        void onError(String error);
    }
}
