package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

/**
 * Passes one error message (a string resource id) to each listener of the dispatcher, in the set's
 * iteration order.
 */
public final class NotifyProgressTask implements Runnable {
  public final GitSyncTask dispatcher;
  public final String path;
  public final int progress;
  public final boolean flag;

  public NotifyProgressTask(GitSyncTask dispatcher, String path, int progress, boolean flag) {
    this.dispatcher = dispatcher;
    this.path = path;
    this.progress = progress;
    this.flag = flag;
  }

  @Override
  public final void run() {
    for (var callback : Collections.unmodifiableSet(dispatcher.listeners)) {
      callback.onError(path, progress, flag);
    }
  }
}
