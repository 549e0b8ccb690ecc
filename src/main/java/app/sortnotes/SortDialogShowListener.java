/*
 * Once the AlertDialog is showing, replaces its positive button's click handler with
 * SortDialogConfirmListener. This has to wait for onShow, because getButton returns null before
 * the dialog is shown, and the new handler lets the confirm step control the dismiss itself.
 */
package app.sortnotes;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.common.dialog.sortnotes.SortDialogFragment;

public final class SortDialogShowListener implements DialogInterface.OnShowListener{
    public final SortDialogFragment fragment;
    public SortDialogShowListener(SortDialogFragment sortDialogFragment) {
        fragment = sortDialogFragment;
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SortDialogConfirmListener(fragment, dialog));
    }
}
