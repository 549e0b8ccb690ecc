/*
 * When run, it reads the listener set of the given GitSyncTask and calls each listener once with
 * repoId, on whatever thread runs it.
 */
package callbacks;

import java.util.Collections;

import org.eu.thedoc.valbenex.utils.tasks.sync.GitSyncTask;

/** Tells every sync listener that the repository's sync finished (onSyncFinished). */
public final class SyncSuccessTask implements Runnable {
    public final GitSyncTask task;
    public final String repoId;
    public final String message;
    public final boolean updateUI;

    public SyncSuccessTask(GitSyncTask task, String repoId, String message, boolean updateUI) {
        this.task = task;
        this.repoId = repoId;
        this.message = message;
        this.updateUI = updateUI;
    }

    @Override
    public void run() {
        // The loop goes through a read-only view of the set, so the loop itself cannot add or
        // remove listeners.
        for (GitSyncTask.SyncCallback callback : Collections.unmodifiableSet(task.listeners)) {
            callback.onSyncFinished(repoId);
        }
    }
}
