package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

/** Reports a sync error given as a string resource to every listener. */
public final class SyncErrorTask implements Runnable {
  public final GitSyncTask task;
  public final String repoId;
  public final int errorMsgId;
  public final boolean updateUI;

  public SyncErrorTask(GitSyncTask task, String repoId, int errorMsgId, boolean updateUI) {
    this.task = task;
    this.repoId = repoId;
    this.errorMsgId = errorMsgId;
    this.updateUI = updateUI;
  }

  @Override
  public final void run() {
    for (var callback : Collections.unmodifiableSet(task.listeners)) {
      callback.onError(repoId, errorMsgId, updateUI);
    }
  }
}
