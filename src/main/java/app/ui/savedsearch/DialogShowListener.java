/*
 * Once the saved-search list dialog is shown, replaces the default handler on its positive button
 * with a TopNotesShortcutClickListener in mode 1 that is bound to the fragment.
 */
package app.ui.savedsearch;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import clicklisteners.TopNotesShortcutClickListener;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final SavedSearchDialogFragment dialog;

    public DialogShowListener(SavedSearchDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast requires an AppCompat AlertDialog; any other dialog type throws
        // ClassCastException here.
        AlertDialog dialog = (AlertDialog) dialogInterface;
        // The positive button exists only after show, and its own listener stops the automatic
        // dismiss on click.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new TopNotesShortcutClickListener(1, this.dialog));
    }
}
