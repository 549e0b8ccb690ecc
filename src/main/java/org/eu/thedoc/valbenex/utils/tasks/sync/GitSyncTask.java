/*
 * Runs one full Git sync of a note repository and reports the outcome to registered SyncCallback
 * listeners. syncRepository reads the remote, credentials and branch from the repository's
 * preferences into a SyncSession, which then carries the open Git handle, credentials, a running
 * log and the last error through every step. After a login phase it commits, pulls with rebase and
 * pushes, and each step runs only if the steps before it succeeded. The session log goes to
 * SyncLogCleaner, and the result is posted through mainExecutor to the listeners.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import timber.log.Timber;

import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jgit.api.AddCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.LsRemoteCommand;
import org.eclipse.jgit.api.PullResult;
import org.eclipse.jgit.api.RebaseCommand;
import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.api.errors.NoHeadException;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.ReflogEntry;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RemoteConfig;
import org.eclipse.jgit.transport.RemoteRefUpdate;
import org.eclipse.jgit.transport.URIish;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import callbacks.SyncSuccessTask;
import app.git.sync.GitSync;
import app.git.sync.SyncSession;
import prefs.PreferenceStore;
import app.sync.SyncTask;
import app.sync.SyncLogCleaner;

public final class GitSyncTask extends ListenerRegistry<GitSyncTask.SyncCallback> {
    public final Context context;

    /**
     * Receives the session log on its own executor after every sync that gets past the login
     * phase.
     */
    public final SyncLogCleaner notifier ;


    public interface SyncCallback {

        void onSyncFinished(String repoId);

        void onProgress(String repoId, boolean visible);

        void onSyncFailed(String repoId, String msg, boolean updateUI);

        void onClone(String repoId, String uri, String branch);

        void onError(String repoId, int errorMsgId, boolean updateUI);
    }

    public static final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    public GitSyncTask(Context context) {
        super() ;

        this.context = context;
        // The log handler is built once per task, so all syncs run by this instance share it.
        this.notifier = new SyncLogCleaner(context) ;
    }

    /**
     * Callbacks are handed to mainExecutor instead of being called directly, so listeners run
     * there and not on the thread running the sync.
     */
    public final void notifyFailure(String RepoId, String msg, boolean updateUI) {
        mainExecutor.execute(new SyncFailureTask(this, RepoId, msg, updateUI)) ;
    }

    public final void notifySuccess(String RepoId, String msg, boolean updateUI) {
        mainExecutor.execute(new SyncSuccessTask(this, RepoId, msg, updateUI)) ;
    }

    public final void initRepository(String RepoId, String uri, String branch) {
        mainExecutor.execute(new NotifyFileTask(this, RepoId, uri, branch)) ;
    }


    /**
     * Runs all Git and network work on the calling thread and returns nothing; callers learn the
     * outcome only through the notify methods. The Git handle is closed at the end whether the
     * sync succeeded or not.
     */
    public final void syncRepository(RepositoryModel repository) {
        // The repository label is the id passed to every callback.
        String repoId = repository.getLabel() ;
        SyncSession session = new SyncSession(context, repository);
        Timber.i(".host-reachable");

        PreferenceStore preferences = session.prefs;
        session.remotePath = preferences.getString("git-host");
        session.username = preferences.getString("git-user");
        session.password = preferences.getString("git-pass");
        session.privateKey = preferences.getString("git-key");
        session.privateKeyPassphrase = preferences.getString("git-key-pass");
        session.useKeyAuth = preferences.getBoolean("git-auth-key", false);

        boolean loggedIn = false;
        // Checks run in order and the first missing setting wins: with both host and user empty,
        // the error is "Remote path not set". The repository is opened only when all three checks
        // pass.
        if (session.remotePath.isEmpty()) {
            session.error = "Remote path not set";
        } else if (session.username.isEmpty()) {
            session.error = "Username not set";
        } else if (session.useKeyAuth ? session.privateKey.isEmpty() : session.password.isEmpty()) {
            session.error = "Password / Private Key not set";
        } else {
            File workDir = new File(Uri.parse(session.repository.getUri()).getPath());
            try {
                session.git = Git.open(workDir);

                // remove an index lock left behind by an interrupted operation
                File lockFile = new File(session.git.getRepository().getIndexFile().getAbsolutePath() + ".lock");
                // Git refuses index writes while index.lock exists, so a leftover lock would make
                // the add and commit below fail. The removal is logged only if the delete
                // succeeds.
                if (lockFile.isFile() && lockFile.delete()) {
                    session.log.append("deleted stale index file")
                            .append(lockFile.getAbsolutePath()).append("\n");
                    Timber.i("deleted stale index file %s", lockFile.getAbsolutePath());
                }

                session.branch = preferences.getString("git-branch", "");
                // An empty branch setting leaves whatever branch is checked out.
                if (!session.branch.isEmpty()) {
                    GitSync.checkoutBranch(session.git, session.branch, session.username, session.password,
                            session.privateKey, session.privateKeyPassphrase, session.useKeyAuth);
                }

                // keep the origin url in sync with the configured remote path
                StoredConfig config = session.git.getRepository().getConfig();
                // Only the first URI of an existing origin is compared. For example, if origin
                // points to an old host and git-host holds a new one, that URI is swapped and the
                // config saved, so ls-remote, pull and push use the new host.
                if (config.getSubsections("remote").contains("origin")) {
                    RemoteConfig remoteConfig = new RemoteConfig(config, "origin");
                    if (!remoteConfig.getURIs().isEmpty()
                            && !remoteConfig.getURIs().get(0).toString().equals(session.remotePath)) {
                        Timber.i("updated .remotePath %s", session.remotePath);
                        remoteConfig.removeURI(remoteConfig.getURIs().get(0));
                        remoteConfig.addURI(new URIish(session.remotePath));
                        remoteConfig.update(config);
                        config.save();
                    }
                }

                // This block only logs diagnostics: any failure, including an empty reflog making
                // next() throw, is caught and logged and does not stop the login. Note that the
                // commit id comes from the local reflog of the branch or HEAD.
                LsRemoteCommand lsRemoteCmd = session.git.lsRemote();
                session.applyCredentials(lsRemoteCmd);
                try {
                    // TrafficStats tags attribute this thread's socket traffic to a phase: 5 for
                    // ls-remote, 4 for log, 2 for pull, 3 for push.
                    TrafficStats.setThreadStatsTag(5);
                    if (!lsRemoteCmd.setRemote("origin").call().isEmpty()) {
                        ReflogEntry remoteEntry = session.git.reflog()
                                .setRef(session.branch.isEmpty() ? "HEAD" : "refs/heads/" + session.branch)
                                .call().iterator().next();
                        Timber.i(".remote-commit %s", remoteEntry.getNewId().getName());
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }

                TrafficStats.setThreadStatsTag(4);
                try {
                    // A repository with no commits throws NoHeadException here; it is swallowed so
                    // a fresh repository can still log in.
                    RevCommit localCommit = session.git.log().setMaxCount(1).call().iterator().next();
                    Timber.i(".local-commmit %s", localCommit.getName());
                } catch (NoHeadException e) {
                    // no local commit yet
                }

                // Reached only if opening, checkout and config saving all succeeded; any exception
                // there leaves loggedIn false with its message in session.error.
                loggedIn = true;
            } catch (Exception e) {
                Timber.e(e);
                session.error = e.getMessage();
            }
        }

        if (loggedIn) {

            Timber.i(".logged-in");

            String uri = repository.getUri();
            Context context = session.context;

            // 1. commit
            Timber.i(".commit-all");
            // Stays false only on an exception, so a clean tree still counts as a successful
            // commit step.
            boolean commitResult = false;
            try {
                // don't commit if nothing to commit
                Status status = session.git.status().call();
                if (status.isClean()) {
                    Timber.i("  nothing to commit");
                } else {
                    // With setUpdate(true), only changes and deletions of already tracked files
                    // are staged; new files need the separate add below.
                    session.git.add()
                            .addFilepattern(".")
                            .setUpdate(true)
                            .call();

                    // if file is untracked
                    AddCommand addCmd = session.git.add();

                    // status again to check untracked
                    status = session.git.status().call();
                    // A second status call is needed because the first add ignored untracked
                    // files. All of their paths are collected into one AddCommand, which is called
                    // only when there is at least one, since JGit rejects an add with no pattern.
                    if (!status.getUntracked().isEmpty()) {
                        for (String untrackedFile : status.getUntracked()) {
                            Timber.i("adding untracked file:%s", untrackedFile);
                            session.log.append("untracked file, adding: ")
                                    .append(untrackedFile).append("\n");

                            addCmd.addFilepattern(untrackedFile);
                        }

                        addCmd.call(); // Now call() after adding all files
                    }

                    // Commit failures are passed to the outer catch, so pull and push do not
                    // run.
                    try {
                        // Empty author, email or message values fall back to the defaults below.
                        session.authorName = preferences.getString(context.getString(R.string.prefs_git_commit_user));
                        session.authorEmail = preferences.getString(context.getString(R.string.prefs_git_email));
                        session.commitMessage = preferences.getString(context.getString(R.string.prefs_git_commit_message));
                        var commitCmd = session.git.commit();

                        if (session.authorName.isEmpty()) {
                            session.authorName = "znotes";
                        }
                        if (session.authorEmail.isEmpty()) {
                            session.authorEmail = "znotes@droid";
                        }
                        if (session.commitMessage.isEmpty()) {
                            session.commitMessage = context.getString(R.string.prefs_git_commit_message_default);
                        }

                        PersonIdent ident = new PersonIdent(session.authorName, session.authorEmail);
                        commitCmd.setAuthor(ident).setCommitter(ident);

                        commitCmd.setAll(true);
                        // Placeholders in the commit message are expanded just before the commit,
                        // after any default has been chosen.
                        session.commitMessage = VariableExpander.expandVariables(session.commitMessage, null, true);

                        commitCmd.setMessage(session.commitMessage).call();
                    } catch (Exception e) {
                        // a failed commit stops the sync
                        throw e;
                    }
                }
                commitResult = true;
            } catch (Exception e) {
                Timber.e(e);
                session.error = e.getMessage();
            }

            // 2. pull.
            boolean pullResult = false;
            // Pull runs only after a successful commit step, including the nothing-to-commit case.
            if (commitResult) {
                Timber.i(".pull-changes");
                // Rebase replays local commits on top of the fetched remote branch instead of
                // creating a merge commit.
                var pullCommand = session.git.pull()
                        .setRemote("origin")
                        .setRebase(true);

                session.applyCredentials(pullCommand);

                try {
                    TrafficStats.setThreadStatsTag(2);
                    PullResult result = pullCommand.call();
                    Timber.i("  result %s", result.isSuccessful());
                    // A failed pull with conflicting files is handled by aborting the rebase and
                    // then resetting to the remote, and the reset's result becomes pullResult. A
                    // failure without conflicts leaves pullResult false.
                    if (!result.isSuccessful()) {
                        Set<String> conflicts = session.git.status().call().getConflicting();
                        if (!conflicts.isEmpty()) {
                            Timber.w(
                                    "Conflicting files during rebase: %s",
                                    conflicts);
                            // 1. Abort the rebase
                            session.git.rebase()
                                    .setOperation(RebaseCommand.Operation.ABORT)
                                    .call();
                            // 2. Reset to remote
                            pullResult = session.resetToRemote();
                        } else {
                            pullResult = result.isSuccessful();
                        }
                    } else {
                        pullResult = result.isSuccessful();
                    }
                } catch (Exception e) {
                    // fatal: Could not get advertised ref
                    if (e.getMessage() != null && e.getMessage().contains("Could not get advertised Ref for branch")) {
                        pullResult = true;
                        Timber.w("Could not get advertised Ref. Most likely first sync");
                    } else {
                        Timber.e(e);
                        pullResult = false;
                        session.error = e.getMessage();
                    }
                }
            }

            // 3. push
            boolean pushResult = false;
            if (commitResult && pullResult) {
                Timber.i(".push-changes");
                try {
                    var pushCmd = session.git.push();
                    // Pushes every local branch, not only the checked-out one.
                    pushCmd.setPushAll();
                    session.applyCredentials(pushCmd);
                    TrafficStats.setThreadStatsTag(3);
                    boolean rejected = false;
                    for (PushResult pushRes : pushCmd.call()) {
                        for (RemoteRefUpdate update : pushRes.getRemoteUpdates()) {
                            RemoteRefUpdate.Status st = update.getStatus();
                            // Any status other than OK or UP_TO_DATE marks the push as failed.
                            // When several refs fail, session.error keeps the last one, e.g.
                            // "refs/heads/main: REJECTED_NONFASTFORWARD".
                            if (st != RemoteRefUpdate.Status.OK && st != RemoteRefUpdate.Status.UP_TO_DATE) {
                                rejected = true;
                                session.error = update.getRemoteName() + ": " + st;
                                Timber.w("push not accepted %s %s", update.getRemoteName(), st);
                            }
                        }
                    }
                    pushResult = !rejected;
                } catch (Exception e) {
                    Timber.e(e);
                    session.error = e.getMessage();
                }
            }

            // The log is handed over whatever the outcome of the three steps, but only on the
            // logged-in path.
            notifier.executor.execute(new SyncTask(notifier, session.log.toString(), uri, 0));

            // Success requires all three steps; otherwise listeners get the last recorded error.
            if (commitResult && pullResult && pushResult) {
                notifySuccess(repoId, session.log.toString(), true);
            } else {
                notifyFailure(repoId, session.error, true);
            }
        } else {
            // Login failures are prefixed with a localized message followed by the validation or
            // exception text.
            notifyFailure(repoId,
                    context.getString(R.string.sync_error_login_failed) + " : " + session.error, true);
        }

        // close the git session and release resources
        if (session.git != null) {
            session.git.close();
        }
    }
}
