package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

public final class SyncFailureTask implements Runnable {
  public final GitSyncTask dispatcher;
  public final String repoId;
  public final String msg;
  public final boolean updateUI;

  public SyncFailureTask(GitSyncTask dispatcher, String repoId, String msg, boolean updateUI) {
    this.dispatcher = dispatcher;
    this.repoId = repoId;
    this.msg = msg;
    this.updateUI = updateUI;
  }

  @Override
  public final void run() {
    // repoId, msg and updateUI go through unchanged; the read-only view blocks removal but is not a
    // copy.
    for (var callback : Collections.unmodifiableSet(dispatcher.listeners)) {
      callback.onSyncFailed(repoId, msg, updateUI);
    }
  }
}
