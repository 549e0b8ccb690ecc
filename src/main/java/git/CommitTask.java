package git;

import java.util.ArrayList;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Reads the commits of a working copy and checks out a commit or a branch. Runs on the caller's
 * thread (the task executor); results and errors reach the listeners on the main thread.
 */
public final class CommitTask extends ListenerNotifier<CommitTask.CommitListener> {
    public final Git git;

    public CommitTask(Git git) {
        this.git = git;
    }

    /**
     * All commits reachable from any ref, newest first, with the checked-out commit.
     */
    public void loadCommits() {
        try {
            ArrayList<RevCommit> commits = new ArrayList<>();
            for (RevCommit commit : git.log().all().call()) {
                commits.add(commit);
            }
            ObjectId headId = git.getRepository().resolve(Constants.HEAD);
            RevCommit head = null;
            if (headId != null) {
                try (RevWalk walk = new RevWalk(git.getRepository())) {
                    head = walk.parseCommit(headId);
                }
            }
            RevCommit checkedOut = head;
            mainExecutor.execute(() -> {
                for (CommitListener listener : listeners) {
                    listener.showCommits(commits, checkedOut);
                }
            });
        } catch (Exception e) {
            notifyListeners(e.toString());
        }
    }

    public void checkout(RevCommit commit) {
        checkout(commit.getName());
    }

    /**
     * Checks out a commit id or a branch name, then lists the commits again.
     */
    public void checkout(String name) {
        try {
            git.checkout().setName(name).call();
            loadCommits();
        } catch (Exception e) {
            notifyListeners(e.toString());
        }
    }

    public interface CommitListener extends ListenerNotifier.Listener {
        void showCommits(ArrayList<RevCommit> commits, RevCommit parent);

        void showCommitInfo(String message, RevCommit commit);
    }
}
