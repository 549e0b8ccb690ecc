/*
 * Sets up a dialog once it is shown. For kind 0 it takes over the positive button's clicks with a
 * TaskShortcutClickListener. For any other kind it opens the keyboard on the gallery dialog's
 * search field and puts the cursor after its text.
 */
package dialogs;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.common.dialog.GalleryModelsDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecDialogFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import app.markdown.editor.AndroidUtils;
import clicklisteners.TaskShortcutClickListener;

/**
 * Kind 0 expects a BriteTecDialogFragment and any other kind a GalleryModelsDialogFragment;
 * the stored fragment must match the kind.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final CompositionDialogFragment dialog;

    public DialogShowListener(final CompositionDialogFragment dialog, final int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The parameter is the shown AlertDialog, while this.dialog is the fragment given at
        // construction.
        switch (kind) {
            case 0 -> {
                BriteTecDialogFragment yamlDialog = (BriteTecDialogFragment) this.dialog;
                // The positive button exists only once the dialog is shown, so it is looked up
                // here, and setting its listener replaces AlertDialog's default click handling.
                Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new TaskShortcutClickListener(1, yamlDialog));
            }
            default -> {
                GalleryModelsDialogFragment galleryDialog = (GalleryModelsDialogFragment) this.dialog;
                AndroidUtils.showKeyboard(galleryDialog.searchInput);
                Editable text = galleryDialog.searchInput.getText();
                // Selecting at the text length puts the cursor after any existing query; on empty
                // text this is position 0.
                galleryDialog.searchInput.setSelection(text.length());
            }
        }
    }
}
