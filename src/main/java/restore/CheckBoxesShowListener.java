/*
 * Once the dialog is shown, routes its neutral button to a SelectAllToggleListener over the same
 * three checkboxes.
 */
package restore;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

public final class CheckBoxesShowListener implements DialogInterface.OnShowListener {
    public final AppCompatCheckBox databasesBox;
    public final AppCompatCheckBox preferencesBox;
    public final AppCompatCheckBox templatesBox;

    public CheckBoxesShowListener(
            AppCompatCheckBox databasesBox,
            AppCompatCheckBox preferencesBox,
            AppCompatCheckBox templatesBox
    ) {
        this.databasesBox = databasesBox;
        this.preferencesBox = preferencesBox;
        this.templatesBox = templatesBox;
    }

    /**
     * Wiring waits for onShow because AlertDialog.getButton returns null before the dialog is
     * shown; a listener set on the button itself also keeps the dialog open after the click.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new SelectAllToggleListener(databasesBox, preferencesBox, templatesBox));
    }
}
