package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

/**
 * Runs on the dispatcher's executor; performSync sets flag true when the sync database holds no
 * entries.
 */
public final class NotifyStatusTask implements Runnable {
  public final GitSyncTask dispatcher;
  public final String path;
  public final boolean flag;

  public NotifyStatusTask(GitSyncTask dispatcher, String path, boolean flag) {
    this.dispatcher = dispatcher;
    this.path = path;
    this.flag = flag;
  }

  @Override
  public final void run() {
    for (var callback : Collections.unmodifiableSet(dispatcher.listeners)) {
      callback.onProgress(path, flag);
    }
  }
}
