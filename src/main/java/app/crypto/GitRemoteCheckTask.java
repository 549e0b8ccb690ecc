/*
 * Runs one of two jobs, chosen by kind. Kind 0 hands an error message to every NoteEventListener
 * of a NoteDecryptionManager. Any other kind checks a Git remote for a GitSync owner. It reads the
 * host, user and credentials from the preferences and stops with one message at the first missing
 * setting. Otherwise it lists the remote's branch heads with the configured credentials. A
 * successful listing posts a ResultTask with request code "request-code-check-remote" to the main
 * executor, and a failed one reports the exception text through notifyListeners.
 */
package app.crypto;

import timber.log.Timber;

import android.net.TrafficStats;

import java.util.Collection;
import java.util.Collections;

import app.git.sync.GitSync;
import app.git.sync.ResultTask;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.LsRemoteCommand;
import org.eclipse.jgit.lib.Ref;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import prefs.PreferenceStore;

public final class GitRemoteCheckTask implements Runnable {

    public final int kind;
    public final ListenerNotifier owner;
    public final Object argument;

    public GitRemoteCheckTask(ListenerNotifier owner, Object argument,
                              int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                NoteDecryptionManager manager = (NoteDecryptionManager) owner;
                String message = (String) argument;
                for (NoteDecryptionManager.NoteEventListener listener : Collections.unmodifiableSet(manager.listeners))
                    listener.onNoteError(message);
                break;
            default:
                GitSync gitSync = (GitSync) owner;
                PreferenceStore prefs = (AppPreferences) argument;
                String remotePath = prefs.getString("git-host");
                prefs.getString("git-branch");
                String username = prefs.getString("git-user");
                String password = prefs.getString("git-pass");
                String sshkey = prefs.getString("git-key");
                String sshKeyPass = prefs.getString("git-key-pass");
                // git-auth-key chooses which credential must be present: the private key when
                // true, the password when false or unset; both cases give the same message.
                boolean useKey = prefs.getBoolean("git-auth-key", false);
                if (remotePath.isEmpty()) {
                    gitSync.notifyListeners("Remote path not set");
                } else if (username.isEmpty()) {
                    gitSync.notifyListeners("Username not set");
                } else {
                    if (useKey) {
                        if (sshkey.isEmpty()) {
                            gitSync.notifyListeners("Password / Private Key not set");
                            return;
                        }
                    } else {
                        if (password.isEmpty()) {
                            gitSync.notifyListeners("Password / Private Key not set");
                            return;
                        }
                    }
                    // Listing refs over the network is the check itself; the names it returns are
                    // only logged.
                    LsRemoteCommand ls = Git.lsRemoteRepository();
                    GitSync.configureTransport(ls, username, password, sshkey, sshKeyPass, useKey);
                    try {
                        // Tags this thread's network traffic for Android's per-tag traffic
                        // statistics before the remote is contacted.
                        TrafficStats.setThreadStatsTag(6);
                        // setHeads(true) limits the listing to branch refs.
                        Collection<Ref> refs = ls.setRemote(remotePath).setHeads(true).call();
                        for (Ref ref : refs) {
                            Timber.i("refs: %s", ref.getName());
                        }
                        gitSync.mainExecutor.execute(new ResultTask(0,
                                gitSync, "request-code-check-remote"));
                    } catch (Exception e) {
                        Timber.e(e);
                        gitSync.notifyListeners(e.toString());
                    }
                }
        }
    }
}
