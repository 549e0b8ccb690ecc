/*
 * Once the alert dialog is shown, replaces its positive button's click listener with a
 * DialogClickListener for the markdown buttons fragment. The button is looked up from the shown
 * dialog inside onShow.
 */
package app.toolbar;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MarkdownButtonsDialogFragment fragment;

    public DialogShowListener(MarkdownButtonsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // -1 is the positive button.
        ((AlertDialog) dialogInterface).getButton(-1).setOnClickListener(new DialogClickListener(this.fragment, 0));
    }
}
