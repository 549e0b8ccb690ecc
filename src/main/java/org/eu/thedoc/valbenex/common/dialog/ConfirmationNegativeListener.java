/*
 * Reports a declined confirmation by calling the listener with -1, whichever button was pressed.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

public final class ConfirmationNegativeListener implements DialogInterface.OnClickListener {
    public final ConfirmationDialogFragment.ConfirmationListener listener;

    public ConfirmationNegativeListener(ConfirmationDialogFragment.ConfirmationListener confirmationListener) {
        this.listener = confirmationListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The clicked button id is ignored, and every click reports the fixed value -1.
        this.listener.onConfirmed(-1);
    }
}
