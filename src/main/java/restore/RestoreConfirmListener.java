package restore;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatCheckBox;

import org.eu.thedoc.valbenex.common.dialog.restore.RestoreBackupFileDialogFragment;

import storage.FileItem;

/**
 * Builds restore options from the three checkboxes when the dialog button is pressed.
 */
public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    public final RestoreBackupFileDialogFragment dialog;
    public final AppCompatCheckBox option1;
    public final AppCompatCheckBox option2;
    public final AppCompatCheckBox option3;
    public final FileItem backup;

    public RestoreConfirmListener(
            RestoreBackupFileDialogFragment dialog,
            AppCompatCheckBox option1,
            AppCompatCheckBox option2,
            AppCompatCheckBox option3,
            FileItem backup
    ) {
        this.dialog = dialog;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.backup = backup;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // Boxes are read at click time, so their final state counts. The order databases,
        // preferences, templates must match the RestoreOptions constructor.
        boolean isNotes = option1.isChecked();
        boolean isMedia = option2.isChecked();
        boolean isSettings = option3.isChecked();

        // All-false selections are passed on unchanged.
        RestoreOptions options = new RestoreOptions(isNotes, isMedia, isSettings);

        dialog.listener.restoreBackup(backup, options);
    }
}
