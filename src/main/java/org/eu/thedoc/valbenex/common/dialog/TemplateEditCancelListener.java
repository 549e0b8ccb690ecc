/*
 * Dialog-button handler that only passes the cancel on to the template edit fragment's listener.
 * It ignores which button fired, given as i.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

public final class TemplateEditCancelListener implements DialogInterface.OnClickListener {
    public final TemplateEditDialogFragment fragment;

    public TemplateEditCancelListener(TemplateEditDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.listener.onCancel();
    }
}
