/*
 * Dialog button handler that does nothing when called, so the dialog's own handling of the press
 * is the only effect.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

final public class SftpPositiveClickListener implements DialogInterface.OnClickListener {
    public final SFTPDialogFragment fragment;

    public SftpPositiveClickListener(SFTPDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No action on this button.
    }
}
