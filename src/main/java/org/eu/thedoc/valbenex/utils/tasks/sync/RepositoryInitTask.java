package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.Collections;

/** Reports one file being synced (name and action) to every listener through onClone. */
public final class RepositoryInitTask implements Runnable {
  public final GitSyncTask task;
  public final String repoId;
  public final String name;
  public final String action;

  public RepositoryInitTask(GitSyncTask task, String repoId, String name, String action) {
    this.task = task;
    this.repoId = repoId;
    this.name = name;
    this.action = action;
  }

  @Override
  public final void run() {
    for (var callback : Collections.unmodifiableSet(task.listeners)) {
      callback.onClone(repoId, name, action);
    }
  }
}
