/*
 * Reads the Git settings from the repository's preference store, builds a JGit clone command with
 * progress and credentials, and runs it on the calling thread. The success tag is posted to the
 * main executor, while errors go straight to notifyListeners.
 */
package app.git.sync;

import android.net.TrafficStats;

import java.io.File;

import org.eclipse.jgit.api.CloneCommand;
import org.eclipse.jgit.api.Git;
import prefs.PreferenceStore;
import timber.log.Timber;

/**
 * Kind 0 clones the configured remote (optionally one branch) into the repository folder, with
 * progress going to the GitSync listeners; success is reported as "request-code-clone", a missing
 * setting or a failure as a message.
 */
public final class GitCloneTask implements Runnable {
    public final GitSync gitSync;
    public final String repoDir;
    public final PreferenceStore prefs;
    public final int kind;

    public GitCloneTask(GitSync gitSync, String repoDir, PreferenceStore prefs, int kind) {
        this.gitSync = gitSync;
        this.repoDir = repoDir;
        this.prefs = prefs;
        this.kind = kind;
    }

    @Override
    public void run() {
        String remotePath = prefs.getString("git-host");
        String branch = prefs.getString("git-branch");
        String username = prefs.getString("git-user");
        String password = prefs.getString("git-pass");
        String sshkey = prefs.getString("git-key");
        String sshKeyPass = prefs.getString("git-key-pass");
        boolean useKey = prefs.getBoolean("git-auth-key", false);
        // The remote is the only setting checked here. Empty credentials are still passed on to
        // configureTransport.
        if (remotePath.isEmpty()) {
            gitSync.notifyListeners("Remote path not set");
            return;
        }
        CloneCommand clone = Git.cloneRepository()
                .setURI(remotePath)
                .setDirectory(new File(repoDir))
                .setProgressMonitor(new GitSync.GitProgressMonitor(gitSync));
        // An empty branch setting leaves the branch unset, so JGit checks out the remote's default
        // HEAD.
        if (!branch.isEmpty()) {
            clone.setBranch(branch);
        }
        GitSync.configureTransport(clone, username, password, sshkey, sshKeyPass, useKey);
        try {
            // Tags this thread's traffic before the network call, so Android can account for the
            // clone's sockets.
            TrafficStats.setThreadStatsTag(1);
            // The returned Git is closed at once, so the repository files are not left open.
            clone.call().close();
            gitSync.mainExecutor.execute(new ResultTask(0, gitSync, "request-code-clone"));
        } catch (Exception e) {
            Timber.e(e);
            gitSync.notifyListeners(e.toString());
        }
    }
}
