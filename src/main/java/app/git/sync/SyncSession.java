/*
 * Holds the state of one Git sync of a repository: settings read from preferences named after the
 * repository title, the open Git handle, a running log and the last error message. Callers fill
 * the credential and branch fields, open git, then call resetToRemote, which reports failure
 * through its return value and error.
 */
package app.git.sync;

import android.content.Context;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.TransportCommand;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import prefs.PreferenceStore;
import timber.log.Timber;

/** The state of one Git sync of a repository: its settings, the open repository, log and error. */
public final class SyncSession {
    public final Context context;
    public final RepositoryModel repository;
    public final PreferenceStore prefs;
    public final StringBuilder log = new StringBuilder();
    public Git git;
    public String error;
    public String remotePath, username, password, privateKey, privateKeyPassphrase;
    public boolean useKeyAuth;
    public String branch = "";
    public String authorName, authorEmail, commitMessage;

    public SyncSession(Context context, RepositoryModel repository) {
        this.context = context;
        this.repository = repository;
        // Preferences are keyed by the repository title, so two repositories with the same title
        // share one store.
        this.prefs = new AppPreferences(context, repository.getTitle());
    }

    public void applyCredentials(TransportCommand<?, ?> command) {
        GitSync.configureTransport(command, username, password, privateKey, privateKeyPassphrase, useKeyAuth);
    }

    /** Fetches origin and hard-resets the checkout to the remote branch, dropping local commits. */
    public boolean resetToRemote() {
        try {
            var fetch = git.fetch().setRemote("origin");
            applyCredentials(fetch);
            fetch.call();
            // An empty branch falls back to the checked-out local branch name. For example, local
            // "main" gives "origin/main".
            String target = "origin/" + (branch.isEmpty() ? git.getRepository().getBranch() : branch);
            git.reset().setMode(ResetCommand.ResetType.HARD).setRef(target).call();
            log.append("reset to ").append(target).append("\n");
            return true;
        } catch (Exception e) {
            Timber.e(e);
            // Only the message is kept and the log gets no line, so callers read error after a
            // false return.
            error = e.getMessage();
            return false;
        }
    }
}
