/*
 * Closes the dialog on any button press and ignores which button was used; no listener is
 * notified.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
