package app.notes;

import android.content.Context;

import app.crypto.ServiceContainer;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * Registry of the screens told when an opened note's file changed.
 */
public final class FileLockPresenter extends ListenerRegistry<FileLockPresenter.FileLockListener> {
    public FileLockPresenter(Context context, ServiceContainer services) {
    }

    public interface FileLockListener {
        void onNoteChanged(Note note);
    }
}
