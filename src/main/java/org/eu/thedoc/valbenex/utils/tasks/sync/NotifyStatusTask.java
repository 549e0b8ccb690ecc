package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

/**
 * Runs on the dispatcher's executor; performSync sets visible true when the sync database holds no
 * entries.
 */
public final class NotifyStatusTask implements Runnable {
  public final GitSyncTask dispatcher;
  public final String repoId;
  public final boolean visible;

  public NotifyStatusTask(GitSyncTask dispatcher, String repoId, boolean visible) {
    this.dispatcher = dispatcher;
    this.repoId = repoId;
    this.visible = visible;
  }

  @Override
  public final void run() {
    for (var callback : Collections.unmodifiableSet(dispatcher.listeners)) {
      callback.onProgress(repoId, visible);
    }
  }
}
