/*
 * Forwards a dialog button click to the password fragment's listener as a cancellation; which
 * button was pressed is ignored.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

public final class PasswordCancelListener implements DialogInterface.OnClickListener {
    public final PasswordDialogFragment fragment;

    public PasswordCancelListener(PasswordDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.listener.onPasswordCancelled();
    }
}
