package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

public final class NotifyFileTask implements Runnable {
  public final GitSyncTask dispatcher;
  public final String path;
  public final String name;
  public final String newPath;

  public NotifyFileTask(GitSyncTask dispatcher, String path, String name, String newPath) {
    this.dispatcher = dispatcher;
    this.path = path;
    this.name = name;
    this.newPath = newPath;
  }

  @Override
  public final void run() {
    // The read-only wrapper is no snapshot, so listener changes made elsewhere during this loop
    // are still visible here.
    for (var callback : Collections.unmodifiableSet(dispatcher.listeners)) {
      callback.onClone(path, name, newPath);
    }
  }
}
