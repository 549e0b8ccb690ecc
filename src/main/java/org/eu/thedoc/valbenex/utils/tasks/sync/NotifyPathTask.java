package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

public final class NotifyPathTask implements Runnable {
  public final GitSyncTask dispatcher;
  public final String path;
  public final String name;
  public final boolean flag;

  public NotifyPathTask(GitSyncTask dispatcher, String path, String name, boolean flag) {
    this.dispatcher = dispatcher;
    this.path = path;
    this.name = name;
    this.flag = flag;
  }

  @Override
  public final void run() {
    // Path, name and flag go through unchanged; the read-only view blocks removal but is not a
    // copy.
    for (var callback : Collections.unmodifiableSet(dispatcher.listeners)) {
      callback.onSuccess(path, name, flag);
    }
  }
}
