package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

/** Hands a failed sync and its message to every listener (onSuccess is the failure hook). */
public final class SyncFailureTask implements Runnable {
  public final GitSyncTask task;
  public final String repoId;
  public final String message;
  public final boolean updateUI;

  public SyncFailureTask(GitSyncTask task, String repoId, String message, boolean updateUI) {
    this.task = task;
    this.repoId = repoId;
    this.message = message;
    this.updateUI = updateUI;
  }

  @Override
  public final void run() {
    for (var callback : Collections.unmodifiableSet(task.listeners)) {
      callback.onSuccess(repoId, message, updateUI);
    }
  }
}
