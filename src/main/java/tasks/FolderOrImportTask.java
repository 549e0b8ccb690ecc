/*
 * Runs one of two jobs picked by action: action 0 deletes a Dropbox path and tells ActionNotifier
 * listeners, and any other value stores imported key shortcuts and tells the search presenter's
 * views. Owner, payload and store are cast per case, so they must match the chosen action.
 * Failures in either job reach listeners as an error message through notifyListeners.
 */
package tasks;

import timber.log.Timber;


import com.dropbox.core.DbxException;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DeleteResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutSearchPresenter;

public final class FolderOrImportTask implements Runnable {
    public final int action;
    public final org.eu.thedoc.basemodule.common.ListenerNotifier owner;
    public final Serializable payload;
    public final Object store;

    public FolderOrImportTask(org.eu.thedoc.basemodule.common.ListenerNotifier owner, Serializable payload, Object store, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
        this.store = store;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ActionNotifier store = (ActionNotifier) this.owner;
                String folderName = (String) this.payload;
                DbxClientV2 client = (DbxClientV2) this.store;
                // Throws NullPointerException before any request if the notifier is null.
                store.getClass();
                Timber.d("folder: %s", new Object[]{folderName});
                try {
                    // The payload is the full Dropbox path to delete, file or folder.
                    DeleteResult deleted = client.files().deleteV2(folderName);
                    if (deleted != null) {
                        // On success the listeners are told on the main thread.
                        store.mainExecutor.execute(() -> {
                            for (ActionNotifier.ActionListener listener : Collections.unmodifiableSet(store.listeners)) {
                                listener.onUpdated();
                            }
                        });
                    } else {
                        store.notifyListeners("can't delete  " + folderName);
                    }
                } catch (DbxException exp) {
                    Timber.e(exp);
                    // A failed request and a null result both end as an error message naming the
                    // path, never as onUpdated.
                    store.notifyListeners("can't delete " + folderName);
                }
                return;
            }
            default: {
                ShortcutSearchPresenter presenter = (ShortcutSearchPresenter) this.owner;
                ArrayList shortcutModels = (ArrayList) this.payload;
                BaseDao shortcutDao = (KeyDao) this.store;
                // An empty list does nothing, so no view hears a result or an error.
                if (!shortcutModels.isEmpty()) {
                    // Success requires one returned entry per model, so 4 models must yield 4
                    // results; any shortfall reports the error with the input count.
                    if (shortcutDao.insertAll(shortcutModels).size() == shortcutModels.size()) {
                        presenter.executor.execute(() -> {
                            for (ShortcutSearchPresenter.SearchView2 view : Collections.unmodifiableSet(presenter.listeners)) {
                                // Every view receives the same fixed request code string as its
                                // result.
                                view.showResult("req-code-import-key-shortcuts");
                            }
                        });
                    } else {
                        presenter.notifyListeners("Error inserting " + shortcutModels.size() + " Key Models");
                    }
                }
                return;
            }
        }
    }
}
