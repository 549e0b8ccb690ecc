/*
 * Carries three untyped slots whose meaning depends on kind. Kind 0 reports a looked-up note to
 * one folder listener. Kind 1 deletes an SSH key's private and public files and then gives the key
 * name to the callback on the main thread. Any other kind deletes a markdown button and either
 * refreshes RefreshTask's listeners or reports a message. Each branch casts target, argument and
 * extra to the types it needs, so a caller must pass matching objects for the kind or the cast
 * throws ClassCastException.
 */
package app.notes;

import java.io.File;

import keymanager.menu.KeyTaskCallback;
import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonDao;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.utils.tasks.buttons.RefreshTask;
import app.tasks.SshKeyStore;
import app.markdown.editor.ThreadPools;

public final class TaskRunnable implements Runnable {

    public final Object target;
    public final Object argument;
    public final Object extra;
    public final int kind;

    public TaskRunnable(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NoteFolderPresenter presenter1 = (NoteFolderPresenter) this.target;
                Note result1 = (Note) this.argument;
                NoteFolderPresenter.NoteFolderListener listener1 = (NoteFolderPresenter.NoteFolderListener) this.extra;
                // A null note means the lookup found nothing, as loadNoteWithLargeWindow returns
                // null then, so the listener gets the localized not-found text through onError
                // instead.
                if (result1 != null) {
                    presenter1.getClass();
                    listener1.onNoteLoaded(result1);
                } else {
                    listener1.onError(presenter1.context.getString(R.string.toast_error_note_not_found));
                }
                return;

            case 1:
                SshKeyStore store2 = (SshKeyStore) this.target;
                String keyName = (String) this.argument;
                KeyTaskCallback callback = (KeyTaskCallback) this.extra;
                store2.getClass();

                // Both halves of a pair share the key's file name and differ only by directory;
                // for example, key "work" maps to privateKeysDir/work and publicKeysDir/work.
                File privKeyFile = new File(store2.privateKeysDir, keyName);
                File pubKeyFile = new File(store2.publicKeysDir, keyName);

                // Each file is removed only if present, so a key that has only one half still has
                // that half removed.
                if (privKeyFile.exists()) {
                    privKeyFile.delete();
                }
                if (pubKeyFile.exists()) {
                    pubKeyFile.delete();
                }

                ThreadPools instance1 = ThreadPools.getInstance();
                // The callback runs on the main executor only after both deletes, with the same
                // name it was given.
                instance1.mainExecutor.execute(() -> callback.onNameChosen(keyName));
                return;

            default:
                RefreshTask task1 = (RefreshTask) this.target;
                BaseDao btnDao = (ButtonDao) this.argument;
                ButtonModel btnModel = (ButtonModel) this.extra;
                task1.getClass();
                // delete returns how many rows it removed. Above zero, every RefreshTask listener
                // gets onRefresh on the main executor; zero sends "Can't delete button" followed
                // by the button's title.
                if (btnDao.delete(btnModel) > 0) {
                    task1.mainExecutor.execute(() -> task1.listeners.forEach(RefreshTask.Callbacks::onRefresh));
                } else {
                    task1.notifyListeners("Can't delete button " + btnModel.title);
                }
                return;
        }
    }
}
