/*
 * Runnable that reports a clone to each listener registered on the dispatcher, passing the
 * repository id, uri and branch through unchanged.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

public final class NotifyFileTask implements Runnable {
  public final GitSyncTask dispatcher;
  public final String repoId;
  public final String uri;
  public final String branch;

  public NotifyFileTask(GitSyncTask dispatcher, String repoId, String uri, String branch) {
    this.dispatcher = dispatcher;
    this.repoId = repoId;
    this.uri = uri;
    this.branch = branch;
  }

  @Override
  public final void run() {
    // Listeners are called in the iteration order of the dispatcher's listener set.
    for (var callback : Collections.unmodifiableSet(dispatcher.listeners)) {
      callback.onClone(repoId, uri, branch);
    }
  }
}
