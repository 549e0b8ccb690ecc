/*
 * Positive-button handler. It packs the dialog's sortIndex and the reverse, folder-first and
 * bookmarked-top chip states into a SortOptions, passes that to the fragment's listener, then
 * closes the dialog.
 */
package app.sortnotes;

import android.content.DialogInterface;
import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.sortnotes.SortDialogFragment;

public final class SortDialogConfirmListener implements View.OnClickListener {

    public final SortDialogFragment fragment;
    public final DialogInterface dialog;

    public SortDialogConfirmListener(SortDialogFragment sortDialogFragment, DialogInterface alertDialog) {
        fragment = sortDialogFragment;
        dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {

        fragment.listener.onSortSelected(
                new SortOptions(
                        fragment.sortIndex,
                        fragment.reverseChip.isChecked(),
                        fragment.folderFirstChip.isChecked(),
                        fragment.bookmarkedTopChip.isChecked()
                )
        );

        // The dismiss is needed because this listener replaces the button's built-in handler,
        // which would otherwise have closed the dialog.
        dialog.dismiss();
    }
}
