/*
 * Carries one of two background jobs, chosen by kind, in untyped target and argument slots that
 * each kind casts to its own types. Kind 0 builds a backup through BackupManager and reports
 * either the zip path or an error message to the manager's listeners. Any other kind saves a key
 * shortcut and reports to ShortcutSearchPresenter's listeners. The caller must fill target,
 * firstArg and secondArg in the order the chosen kind reads them, or the casts throw
 * ClassCastException.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import timber.log.Timber;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutSearchPresenter;

public final class BackupRunnable implements Runnable {
    public BackupRunnable(ListenerNotifier target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public final int kind;
    public final ListenerNotifier target;
    public final Object firstArg;
    public final Object secondArg;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final BackupManager backupManager = (BackupManager) this.target;
                final AppMetaDatabase database = (AppMetaDatabase) this.firstArg;
                final File cacheDir = (File) this.secondArg;
                {
                    try {
                        // Any exception while building the zip, such as an IOException during
                        // copying, is logged, and its toString is sent as a message.
                        String backupZipPath = backupManager.createBackupZip(database, cacheDir);
                        if (backupZipPath != null) {
                            // The zip path goes to the manager's listeners on the main thread.
                            backupManager.mainExecutor.execute(() -> backupManager.listeners.forEach(l -> l.onBackupCreated(backupZipPath)));
                        } else {
                            backupManager.notifyListeners("Can't create zip file");
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                        backupManager.notifyListeners(e.toString());
                    }
                }
                break;
            default:
                final ShortcutSearchPresenter presenter = (ShortcutSearchPresenter) this.target;
                final KeyDao keyDao = (KeyDao) this.firstArg;
                final KeyModel noteKey = (KeyModel) this.secondArg;
                {
                    // An insert result above zero counts as saved. The request code tells
                    // listeners which action finished.
                    if (keyDao.insert(noteKey) > 0L) {
                        presenter.mainExecutor.execute(() -> presenter.listeners.forEach(v -> v.showResult("req-code-save-key-shortcut")));
                    } else {
                        // The failure message names the shortcut by its name field.
                        presenter.notifyListeners("Error updating " + noteKey.name);
                    }
                }
                break;
        }
    }
}
