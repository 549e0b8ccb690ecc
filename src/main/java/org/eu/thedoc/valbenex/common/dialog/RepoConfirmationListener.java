/*
 * Runs once the user confirms on the repository sheet. It deletes the repository's document tree,
 * reinitialises the store manager, switches the repo to local sync with no encryption, reports
 * success and closes the sheet.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.net.Uri;

import org.eu.thedoc.valbenex.R;
import stores.StoreManager;
import app.markdown.editor.DocumentFiles;

final public class RepoConfirmationListener implements ConfirmationDialogFragment.ConfirmationListener {
    public final RepoBottomSheetDialogFragment fragment;

    public RepoConfirmationListener(
            RepoBottomSheetDialogFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed(int code) {
        final StoreManager storeManager = fragment.getComposition().getServices().repositories.storeManager;
        // The tree is resolved from the repo's own uri. The delete result is not checked, so the
        // later steps run either way.
        DocumentFiles.fromTreeUri(
                storeManager.context, Uri.parse(fragment.repo.getUri())
        ).delete();
        storeManager.initialize(
                "markdown",
                "//notes"
        );
        // Each model setter is followed by the matching listener call, keeping the repo object and
        // the listener in step for sync and then for encryption.
        fragment.repo.setSyncMechanism("LOCAL");
        fragment.listener.useLocalSync(fragment.repo);
        fragment.repo.setEncryptionMethod("NONE");
        fragment.listener.clearEncryption(fragment.repo);
        fragment.showInfoMessage(
                fragment.getString(R.string.toast_success)
        );
        fragment.dismiss();
    }
}
