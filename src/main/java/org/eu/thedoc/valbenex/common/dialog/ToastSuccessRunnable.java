/*
 * Shows the localized success message on the SFTP dialog only when success is true; otherwise
 * running it does nothing at all.
 */
package org.eu.thedoc.valbenex.common.dialog;

import org.eu.thedoc.valbenex.R;

public final class ToastSuccessRunnable implements Runnable {
    public final SFTPDialogFragment fragment;
    public final boolean success;

    public ToastSuccessRunnable(SFTPDialogFragment sFTPDialogFragment, boolean success) {
        this.fragment = sFTPDialogFragment;
        this.success = success;
    }

    @Override
    public final void run() {
        if (this.success) {
            SFTPDialogFragment sFTPDialogFragment = this.fragment;
            sFTPDialogFragment.showInfoMessage(sFTPDialogFragment.getString(R.string.toast_success));
        }
    }
}
