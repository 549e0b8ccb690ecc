/*
 * Runs one of three background jobs picked by action: creating a Dropbox folder, handing loaded
 * outline items to note listeners, or deleting a saved Markdown theme. The three Object fields are
 * cast differently in each case, so callers must pass the owner, payload and store types that the
 * chosen case expects, or run fails with ClassCastException. Results go back through each owner's
 * listeners, either called directly or posted to the owner's executor.
 */
package tasks;

import timber.log.Timber;

import android.net.TrafficStats;

import com.dropbox.core.DbxException;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CreateFolderResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.notes.NoteContentResolver;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

import themes.ThemeClearPresenter;

public final class ActionTask implements Runnable {
    public final int action;
    public final Object owner;
    public final Object payload;
    public final Object store;

    /**
     * Fixes action to 1, the outline hand-off case.
     */
    public ActionTask(NoteContentResolver owner, ArrayList store, String payload) {
        this.action = 1;
        this.owner = owner;
        this.store = store;
        this.payload = payload;
    }

    public ActionTask(Object owner, Object payload, Object store, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
        this.store = store;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                FolderNotifier notifier = (FolderNotifier) this.owner;
                String path = (String) this.payload;
                DbxClientV2 client = (DbxClientV2) this.store;
                // Throws NullPointerException at once if the notifier is null, before any network
                // call.
                notifier.getClass();
                Timber.d("create folder %s", new Object[]{path});
                // Tags this thread's sockets with 2 so TrafficStats counts the folder request
                // apart from other traffic; FolderListingTask uses 1.
                TrafficStats.setThreadStatsTag(2);
                try {
                    CreateFolderResult createFolder = client.files().createFolderV2(path);
                    if (createFolder != null) {
                        // Success goes through ListenerNotifyTask action 0, which calls
                        // onFolderCreated with the new folder's metadata on each listener.
                        notifier.executor.execute(new ListenerNotifyTask(0, notifier, createFolder.getMetadata()));
                        return;
                    } else {
                        notifier.notifyListeners("can't create folder: null");
                        return;
                    }
                } catch (DbxException e) {
                    Timber.e(e);
                    notifier.notifyListeners(e.getMessage());
                    return;
                }
            }
            case 1: {
                NoteContentResolver resolver = (NoteContentResolver) this.owner;
                ArrayList outlineItems = (ArrayList) this.store;
                String noteId = (String) this.payload;
                // Listeners are called on the thread running this task, through a read-only view
                // of the set.
                for (Iterator iterator = Collections.unmodifiableSet(resolver.listeners).iterator(); iterator.hasNext(); ) {
                    NoteContentResolver.NoteContentListener scanListener = (NoteContentResolver.NoteContentListener) iterator.next();
                    scanListener.onTasksLoaded(noteId, outlineItems);
                }
                return;
            }
            default: {
                org.eu.thedoc.markdown.models.MarkdownStyle markdownEntry = (org.eu.thedoc.markdown.models.MarkdownStyle) this.payload;
                AppMetaDatabase db = (AppMetaDatabase) this.owner;
                ThemeClearPresenter presenter = (ThemeClearPresenter) this.store;
                // Success means exactly one row was removed; zero, for a theme not in the table,
                // takes the error branch.
                if (db.getMarkdownDao().delete(markdownEntry) == 1) {
                    presenter.executor.execute(() -> {
                        for (ThemeClearPresenter.ClearCallback callback : Collections.unmodifiableSet(presenter.listeners)) {
                            callback.onCleared();
                        }
                    });
                } else {
                    presenter.notifyListeners("Can't delete theme " + markdownEntry.getName());
                }
            }
        }
    }
}
