/*
 * Prepares the saved-search edit dialog when it appears: it moves the cursor to the end of the
 * name, shows the keyboard, and takes over the positive button.
 */
package app.ui.savedsearch;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.markdown.editor.AndroidUtils;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;

public final class EditDialogShowListener implements DialogInterface.OnShowListener {

    public final SavedSearchEditDialog dialog;

    public EditDialogShowListener(SavedSearchEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        EditText editText = this.dialog.nameEditText;
        // The cursor goes to the end of the existing name, so typing appends to it; with an empty
        // name the position is 0.
        this.dialog.nameEditText.setSelection(editText.getText().length());

        AndroidUtils.showKeyboard(this.dialog.nameEditText);
        AlertDialog dialog = (AlertDialog) dialogInterface;
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The click listener receives the dialog interface so it can dismiss only after validation
        // passes. The default button handler would dismiss on every click.
        positiveButton.setOnClickListener(new DialogClickListener(0, this.dialog, dialogInterface));
    }
}
