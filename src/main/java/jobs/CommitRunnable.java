package jobs;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.basemodule.common.ListenerRegistry;

import git.CommitTask;

/**
 * Checks out a commit of the task's working copy (kind 3, the only kind the history screen uses).
 */
public final class CommitRunnable implements Runnable {
    public final int kind;
    public final ListenerRegistry task;
    public final RevCommit commit;

    public CommitRunnable(int kind, ListenerRegistry task, RevCommit commit) {
        this.kind = kind;
        this.task = task;
        this.commit = commit;
    }

    @Override
    public void run() {
        ((CommitTask) task).checkout(commit);
    }
}
