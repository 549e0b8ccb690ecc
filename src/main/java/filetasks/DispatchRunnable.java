/*
 * Runs one of three actions chosen by an integer type. Type 0 calls onSyncFinished on sync
 * listeners, type 1 sends an auto-save update to a note editor's views, and any other type builds
 * the recent-folders map and posts the result through the owner's main executor. Each branch casts
 * the owner to its own class, so the type must match the owner passed in.
 */
package filetasks;

import timber.log.Timber;

import app.notes.RecentFoldersPresenter;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.screens.note.NoteContract;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final ListenerRegistry owner;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final SyncObservable syncObservable = (SyncObservable) this.owner;
                final Iterator iterator = Collections.unmodifiableSet(syncObservable.listeners).iterator();
                while (iterator.hasNext()) {
                    ((SyncObservable.SyncListener) iterator.next()).onSyncFinished();
                }
                break;
            case 1:
                final NoteEditFragment noteEditFragment = (NoteEditFragment) this.owner;
                // When isDirty() is false nothing is logged and no view is updated; the false
                // argument is passed unchanged to each view's updateItem.
                if (!noteEditFragment.isDirty()) {
                    return;
                }
                Timber.i("auto save ran");
                final Iterator iterator2 = Collections.unmodifiableSet(noteEditFragment.listeners).iterator();
                while (iterator2.hasNext()) {
                    ((NoteContract.NoteView) iterator2.next()).updateItem("ViewMVCImpl::AutoSave", false);
                }
                break;
            default:
                Map<Note, String> recentMap;
                final RecentFoldersPresenter recentFoldersPresenter = (RecentFoldersPresenter)this.owner;
                // buildRecentMap runs on whatever thread executes this runnable; only the listener
                // callbacks are moved to the main executor.
                recentMap = RecentFoldersPresenter.buildRecentMap(recentFoldersPresenter.applicationContext);
                // A non-empty map goes to the listeners on the main thread. An empty one sends the
                // literal message "Empty List", also on the main thread.
                if (!recentMap.isEmpty()) {
                    final Map<Note, String> loaded = recentMap;
                    recentFoldersPresenter.mainExecutor.execute(() -> recentFoldersPresenter.listeners.forEach(l -> l.onRecentLoaded(loaded)));
                }
                else {
                    recentFoldersPresenter.mainExecutor.execute(() -> recentFoldersPresenter.listeners.forEach(l -> l.onMessage("Empty List")));
                }
        }
    }

    public DispatchRunnable(final ListenerRegistry owner, final int type) {
        this.type = type;
        this.owner = owner;
    }
}
