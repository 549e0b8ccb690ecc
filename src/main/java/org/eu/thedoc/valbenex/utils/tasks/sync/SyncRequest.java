/*
 * Pairs a dispatcher with a path; performSync reads both for progress and status updates.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

public final class SyncRequest {
  public final String path;
  public final GitSyncTask dispatcher;

  public SyncRequest(GitSyncTask dispatcher, String path) {
    this.dispatcher = dispatcher;
    this.path = path;
  }
}
