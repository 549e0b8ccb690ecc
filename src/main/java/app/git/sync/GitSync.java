/*
 * Checks out a git branch through JGit, first publishing it to origin when neither a local branch
 * nor a remote-tracking branch of that name exists. It also sets up SSH-key or username/password
 * transport on JGit commands that contact the remote, and checkoutBranch applies this to its own
 * push. A nested ProgressMonitor turns JGit task counts into "title done/total" messages, which it
 * hands to the registered SyncCallback listeners through the main executor.
 */
package app.git.sync;

import timber.log.Timber;

import callbacks.SessionConfigCallback;

import app.notes.HttpConnectionFactories;

import app.markdown.editor.DocumentFiles;


import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import org.eclipse.jgit.api.CreateBranchCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ListBranchCommand;
import org.eclipse.jgit.api.PushCommand;
import org.eclipse.jgit.api.TransportCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.api.errors.InvalidRemoteException;
import org.eclipse.jgit.api.errors.TransportException;
import org.eclipse.jgit.lib.ProgressMonitor;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.transport.HttpTransport;
import org.eclipse.jgit.transport.JschConfigSessionFactory;
import org.eclipse.jgit.transport.OpenSshConfig;
import org.eclipse.jgit.transport.RefSpec;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;
import org.eclipse.jgit.util.FS;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;

public final class GitSync extends ListenerNotifier<GitSync.SyncCallback> {
    public static final ConcurrentHashMap<String, Lock> branchLocks = new ConcurrentHashMap();

    /**
     * Holds the counters of the current JGit task: beginTask resets them, update adds to them, and
     * both end in reportProgress.
     */
    public static final class GitProgressMonitor implements ProgressMonitor {
        public int completedWork;
        /**
         * completedWork as it stood at the last report made from update; beginTask sets it back to
         * 0.
         */
        public int lastReportedWork;
        public int totalWork;
        public String taskTitle;
        public final GitSync host;

        public GitProgressMonitor(GitSync host) {
            this.host = host;
        }

        /**
         * Clamps done work to the total before formatting, so overshooting updates never show more
         * than 100 percent; e.g. completedWork 7, totalWork 9 gives percent 700/9 = 77 and counts
         * "7/9".
         */
        public final void reportProgress() {
            int percent;
            String counts;
            String title = this.taskTitle;
            int min = Math.min(this.completedWork, this.totalWork);
            int total = this.totalWork;
            // A task of unknown size arrives with totalWork 0, JGit's UNKNOWN; this branch avoids
            // dividing by zero and prints 0/0.
            if (total == 0) {
                percent = 0;
                counts = "0/0";
            } else {
                percent = (min * 100) / total;
                counts = min + "/" + this.totalWork;
            }
            // If no beginTask ever supplied a title, string concatenation turns the null title
            // into the text "null".
            String message = title + " " + counts;
            GitSync gitSync = this.host;
            // the listeners show the progress on screen, so they are told on the main thread
            gitSync.mainExecutor.execute(() -> {
                // The message is built before the task is posted, so the listeners get the values
                // of this call even if the counters change meanwhile.
                for (SyncCallback callback : Collections.unmodifiableSet(gitSync.listeners)) {
                    callback.onProgress(message);
                }
            });
            Timber.i("msg:%s, actual:%s , progress:%s", title, counts, Integer.valueOf(percent));
        }

        @Override // org.eclipse.jgit.lib.ProgressMonitor
        public boolean isCancelled() {
            // Always false, so JGit never sees a cancel request from this monitor.
            return false;
        }

        @Override // org.eclipse.jgit.lib.ProgressMonitor
        public void start(int totalTasks) {
        }

        @Override // org.eclipse.jgit.lib.ProgressMonitor
        public void beginTask(String title, int totalWork) {
            // A null title keeps the previous task's title, so an untitled phase reports under the
            // last title given.
            this.totalWork = totalWork;
            this.completedWork = 0;
            this.lastReportedWork = 0;
            if (title != null) {
                this.taskTitle = title;
            }
            reportProgress();
        }

        @Override // org.eclipse.jgit.lib.ProgressMonitor
        public void endTask() {
        }

        @Override // org.eclipse.jgit.lib.ProgressMonitor
        public void update(int completed) {
            this.completedWork += completed;
            int total = this.totalWork;
            if (total == 0 || total - this.lastReportedWork < 1) {
                return;
            }
            reportProgress();
            this.lastReportedWork = this.completedWork;
        }
    }

    public interface SyncCallback extends ListenerNotifier.Listener {
        void onProgress(String message);

        void onError(String message);

        void onSuccess(String tag);
    }

    /**
     * Switches the work tree to the branch, making a tracking branch from origin when only the
     * remote has it, and pushing a new branch to origin when neither side has it.
     */
    public static void checkoutBranch(Git git, String branch, final String username, final String password, final String privateKey, final String passphrase, final boolean useSshKey)
            throws InvalidRemoteException, TransportException, GitAPIException {
        boolean createBranch;
        // For branch "notes" these are "refs/heads/notes" and "refs/remotes/origin/notes".
        String localRef = org.eclipse.jgit.lib.Constants.R_HEADS + branch;
        String remoteRef = "refs/remotes/origin/" + branch;
        // ALL mode lists remote-tracking branches as well as local ones, which the remoteRef match
        // needs.
        Iterator<Ref> refs = git.branchList().setListMode(ListBranchCommand.ListMode.ALL).call().iterator();
        boolean remoteExists = false;
        boolean localExists = false;
        while (refs.hasNext()) {
            Ref ref = refs.next();
            Timber.i("ref %s", ref.getName());
            if (localRef.equals(ref.getName())) {
                localExists = true;
            }
            if (remoteRef.equals(ref.getName())) {
                remoteExists = true;
            }
        }
        if (!localExists) {
            Timber.i(".branch-not-exist %s", branch);
            if (!remoteExists) {
                Timber.i(".remote-branch-not-exist %s", branch);
                // With no start point JGit creates the branch at HEAD, so the new remote branch
                // begins at the current commit.
                git.branchCreate().setName(branch).call();
                PushCommand push = git.push();
                configureTransport(push, username, password, privateKey, passphrase, useSshKey);
                // For branch "notes" the refspec reads "notes:notes", pushing the local branch to
                // the same name on origin.
                push.setRemote("origin").setRefSpecs(new RefSpec(String.format("%1$s:%1$s", branch))).call();
                createBranch = true;
                // The local branch is deleted so that the checkout below, which creates the
                // branch, does not find it already present; the checkout starts from
                // origin/<branch> instead.
                git.branchDelete().setBranchNames(branch).call();
            } else {
                createBranch = true;
            }
            // SET_UPSTREAM records origin/<branch> as the upstream of the new local branch.
            git.checkout().setCreateBranch(createBranch).setName(branch).setUpstreamMode(CreateBranchCommand.SetupUpstreamMode.SET_UPSTREAM).setStartPoint(org.eclipse.jgit.lib.Constants.DEFAULT_REMOTE_NAME + "/" + branch).call();
            return;
        }
        Timber.i(".branch-exist %s", branch);
        // An existing local branch is checked out as it is, with no start point and no change to
        // its upstream.
        git.checkout().setName(branch).call();
    }

    /**
     * Applies both SSH and HTTP settings to the command, so one call covers either kind of remote
     * URL.
     */
    public static void configureTransport(TransportCommand<?, ?> command, final String username, final String password, final String privateKey, final String passphrase, final boolean useSshKey) {
        // The && short-circuits, so passphrase is read only when useSshKey is true and may be null
        // otherwise.
        final boolean hasPassphrase = useSshKey && !passphrase.isEmpty();
        command.setTransportConfigCallback(new SessionConfigCallback(new JschConfigSessionFactory() {
            @Override // org.eclipse.jgit.transport.JschConfigSessionFactory
            public JSch createDefaultJSch(FS fs) throws JSchException {
                JSch jSch = new JSch();
                // JSch.getConfig and setConfig are static, so these two names, once filled in from
                // the signature.rsa and signature.dss entries, stay set for every later JSch
                // instance.
                if (JSch.getConfig("ssh-rsa") == null) {
                    JSch.setConfig("ssh-rsa", JSch.getConfig("signature.rsa"));
                }
                if (JSch.getConfig("ssh-dss") == null) {
                    JSch.setConfig("ssh-dss", JSch.getConfig("signature.dss"));
                }
                // The private key and any passphrase are passed as UTF-8 bytes; an empty
                // passphrase is passed as null, the same as having none.
                if (useSshKey) {
                    boolean withPassphrase = hasPassphrase;
                    String key = privateKey;
                    if (withPassphrase) {
                        Charset charset = DocumentFiles.UTF8;
                        jSch.addIdentity("git-key", key.getBytes(charset), null, passphrase.getBytes(charset));
                    } else {
                        jSch.addIdentity("git-key", key.getBytes(DocumentFiles.UTF8), null, null);
                    }
                }
                return jSch;
            }

            @Override // org.eclipse.jgit.transport.JschConfigSessionFactory
            public void configure(OpenSshConfig.Host host, Session session) {
                session.setConfig("StrictHostKeyChecking", "no");
                // Only one method is offered: publickey when a key is used, otherwise password
                // with the given password.
                if (useSshKey) {
                    session.setConfig("PreferredAuthentications", "publickey");
                    return;
                }
                session.setConfig("PreferredAuthentications", "password");
                session.setPassword(password);
            }
        }, 3));
        // The username/password provider is set in both modes, so password logins and HTTP(S)
        // remotes get credentials even when an SSH key is configured.
        command.setCredentialsProvider(new UsernamePasswordCredentialsProvider(username, password));
        // This is a static JGit setting, so it changes the connection factory for every HTTP
        // transport in the process, not only this command.
        HttpTransport.setConnectionFactory(HttpConnectionFactories.factory);
    }
}
