package tasks;

import timber.log.Timber;

import cloud.FileMetadataTask;

import com.dropbox.core.DbxException;

import il.t_2;

import java.io.Serializable;
import java.util.ArrayList;

import notes.RequestTask;

import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.valbenex.databases.models.KeyShortcutDao;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutSearchPresenter;

/**
 * Action 0 deletes a folder; any other value imports key shortcuts.
 */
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
                t_2 client = (q4.a_2) this.store;
                // Throws NullPointerException right away when the notifier is null.
                store.getClass();
                Timber.d("folder: %s", new Object[]{folderName});
                try {
                    u4.h_2 deleted = ((u4.e_2) client.a).b(folderName);
                    if (deleted != null) {
                        // On success the result's c field is handed on through the notifier's
                        // executor.
                        store.executor.execute(new FileMetadataTask(store, deleted.c));
                    } else {
                        store.notifyError("can't delete  " + folderName);
                    }
                } catch (DbxException exp) {
                    Timber.e(exp);
                }
                return;
            }
            default: {
                ShortcutSearchPresenter presenter = (ShortcutSearchPresenter) this.owner;
                ArrayList shortcutModels = (ArrayList) this.payload;
                BaseDao shortcutDao = (KeyShortcutDao) this.store;
                // An empty list does nothing: no insert, no error, no follow-up request.
                if (!shortcutModels.isEmpty()) {
                    // Success needs one returned entry per model. A partial insert reports the
                    // total count, for example "Error inserting 5 Key Models".
                    if (shortcutDao.insertAll(shortcutModels).size() == shortcutModels.size()) {
                        presenter.executor.execute(new RequestTask(1, presenter, "req-code-import-key-shortcuts"));
                    } else {
                        presenter.notifyError("Error inserting " + shortcutModels.size() + " Key Models");
                    }
                }
                return;
            }
        }
    }
}
