/*
 * Cancel listener for the repository dialog that takes no action, so cancelling only has the
 * dialog's own effect.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

final public class RepoCancelListener implements DialogInterface.OnCancelListener {
    public final RepoDialogFragment fragment;

    public RepoCancelListener(RepoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // No action on cancel.
    }
}
