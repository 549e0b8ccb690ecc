/*
 * Cancel listener for the SFTP dialog that takes no action, so cancelling only has the dialog's
 * own effect.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

final public class SftpCancelListener implements DialogInterface.OnCancelListener {
    public final SFTPDialogFragment fragment;

    public SftpCancelListener(SFTPDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // No action on cancel.
    }
}
