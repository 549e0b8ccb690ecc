package restore;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Wires the select-all toggle onto the dialog's neutral button.
 */
public final class CheckBoxesShowListener implements DialogInterface.OnShowListener {
    public final AppCompatCheckBox option1;
    public final AppCompatCheckBox option2;
    public final AppCompatCheckBox option3;

    public CheckBoxesShowListener(
            AppCompatCheckBox checkBoxNotes,
            AppCompatCheckBox checkBoxMedia,
            AppCompatCheckBox checkBoxPreference
    ) {
        this.option1 = checkBoxNotes;
        this.option2 = checkBoxMedia;
        this.option3 = checkBoxPreference;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new SelectAllToggleListener(option1, option2, option3));
    }
}
