/*
 * Handles a confirmation dialog's button click in one of two modes: with a direct listener it
 * passes on the clicked button id, otherwise it reads the action stored in the fragment's
 * arguments and reports that action to the fragment's listener.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

public final class ConfirmationClickListener implements DialogInterface.OnClickListener {
    public final ConfirmationDialogFragment fragment;
    public final ConfirmationDialogFragment.ConfirmationListener confirmationListener;

    public ConfirmationClickListener(ConfirmationDialogFragment confirmationDialogFragment) {
        this.fragment = confirmationDialogFragment;
        // In fragment mode, onClick reads the fragment's listener and its "args-action" argument
        // at click time.
        this.confirmationListener = null;
    }

    /** For a plain alert dialog with no fragment: the listener is called with the button id. */
    public ConfirmationClickListener(ConfirmationDialogFragment.ConfirmationListener listener) {
        this.fragment = null;
        this.confirmationListener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The direct listener takes precedence; when it is set, the fragment field is null and is
        // never read.
        if (confirmationListener != null) {
            confirmationListener.onConfirmed(which);
            return;
        }
        ConfirmationDialogFragment confirmationDialogFragment = this.fragment;
        // requireArguments throws if the fragment has no arguments, and getInt yields 0 when the
        // "args-action" key is absent.
        confirmationDialogFragment.listener.onConfirmed(confirmationDialogFragment.requireArguments().getInt("args-action"));
    }
}
