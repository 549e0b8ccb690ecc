package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

public final class ConfirmationClickListener implements DialogInterface.OnClickListener {
    public final ConfirmationDialogFragment fragment;

    public ConfirmationClickListener(ConfirmationDialogFragment confirmationDialogFragment) {
        this.fragment = confirmationDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ConfirmationDialogFragment confirmationDialogFragment = this.fragment;
        // Forwards the action id stored under "args-action", so one dialog class can confirm
        // different actions. The negative listener reports -1 instead.
        confirmationDialogFragment.listener.onConfirmed(confirmationDialogFragment.requireArguments().getInt("args-action"));
    }
}
