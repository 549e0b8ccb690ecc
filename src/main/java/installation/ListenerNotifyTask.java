/*
 * A Runnable whose kind picks one of five unrelated actions on target: running a sync, telling
 * action listeners about an update, telling encryption listeners encryption has finished, clearing
 * a toolbar's pending flag, or starting the reference load. Only kinds 0 to 3 are matched; every
 * other value falls into the reference branch, so target must match the kind.
 */
package installation;

import java.util.ArrayList;
import java.util.Collections;

import app.crypto.NoteEncryptor;

import app.tasks.PooledTask;

import app.ui.base.ToolbarController;

import files.FileMetadata;

import markdown.render.ReferencesPresenter;

import references.ReferenceSource;

import tasks.ActionNotifier;

public final class ListenerNotifyTask implements Runnable {
    // Selects which target type and action run() handles
    public final int kind;
    public final Object target;

    public ListenerNotifyTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                ((SyncTask) target).performSync();
                return;
            case 1:
                // The listener set is wrapped read-only, so the loop cannot change it through this
                // view.
                for (ActionNotifier.ActionListener actionListener : Collections.unmodifiableSet(((ActionNotifier) target).listeners)) {
                    actionListener.onUpdated();
                }
                return;
            case 2:
                for (NoteEncryptor.NoteEncryptorListener noteEncryptorListener : Collections.unmodifiableSet(((NoteEncryptor) target).listeners)) {
                    noteEncryptorListener.onEncryptionFinished();
                }
                return;
            case 3:
                ((ToolbarController) target).pending = false;
                return;
            default:
                ReferencesPresenter referencesPresenter = (ReferencesPresenter) target;
                ArrayList<ReferenceSource> arrayList = referencesPresenter.items;
                // When the presenter's list is empty, the defaults are added to that same list.
                // The presenter keeps them after the pooled task with kind 3 has run.
                if (arrayList.isEmpty()) {
                    arrayList.addAll(ReferenceSource.defaultReferences);
                }
                referencesPresenter.executor.execute(new PooledTask(3, referencesPresenter, arrayList));
                return;
        }
    }

    /**
     * The FileMetadata argument is not stored; this constructor always builds kind 1, which
     * notifies the notifier's action listeners.
     */
    public ListenerNotifyTask(ActionNotifier actionNotifier, FileMetadata fileMetadata) {
        this.kind = 1;
        this.target = actionNotifier;
    }
}
