package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

/**
 * Passes one error message (a string resource id) to each listener of the dispatcher, in the set's
 * iteration order.
 */
public final class NotifyErrorTask implements Runnable {
  public final GitSyncTask dispatcher;
  public final String repoId;
  public final int errorMsgId;
  public final boolean updateUI;

  public NotifyErrorTask(GitSyncTask dispatcher, String repoId, int errorMsgId, boolean updateUI) {
    this.dispatcher = dispatcher;
    this.repoId = repoId;
    this.errorMsgId = errorMsgId;
    this.updateUI = updateUI;
  }

  @Override
  public final void run() {
    for (var callback : Collections.unmodifiableSet(dispatcher.listeners)) {
      callback.onError(repoId, errorMsgId, updateUI);
    }
  }
}
