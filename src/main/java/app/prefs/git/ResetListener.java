package app.prefs.git;

import java.io.IOException;

import fileops.FileDeleter;

import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.screens.settings.git.GitPrefsFragment;

import timber.log.Timber;

/**
 * Confirmed repository reset of the git settings screen: the local copy is deleted and cloned
 * again from the remote.
 */
public final class ResetListener implements ConfirmationDialogFragment.ConfirmationListener {
    public final GitPrefsFragment fragment;

    public ResetListener(GitPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed(int viewId) {
        try {
            if (fragment.repoDir != null && fragment.repoDir.exists()) {
                FileDeleter.deleteDirectory(fragment.repoDir);
            }
            fragment.startRepoClone();
        } catch (IOException e) {
            Timber.e(e);
            fragment.onMessage(e.toString());
        }
    }
}
