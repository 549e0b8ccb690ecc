/*
 * Prepares the attribute edit dialog once it is shown. It opens the keyboard on the name field and
 * moves the cursor to the end of any existing name. It then routes the positive button's clicks to
 * a ClickHandler.
 */
package dialogs;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.common.dialog.britetec.YamlAttributeEditDialog;

import app.markdown.editor.AndroidUtils;
import app.listeners.ClickHandler;

public final class YamlEditShowListener implements DialogInterface.OnShowListener {

    public final YamlAttributeEditDialog dialog;

    public YamlEditShowListener(final YamlAttributeEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        YamlAttributeEditDialog dialogFragment = this.dialog;
        AndroidUtils.showKeyboard(dialogFragment.nameInput);
        // The cursor is moved only when the field already has text; in an empty field it already
        // sits at 0.
        if (dialogFragment.nameInput.getText().length() > 0) {
            Editable text = dialogFragment.nameInput.getText();
            dialogFragment.nameInput.setSelection(text.length());
        }

        // The button exists only after the dialog shows, and replacing its listener keeps
        // AlertDialog's default click handling from running.
        Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new ClickHandler(dialogFragment, 1));
    }
}
