/*
 * Handles the confirming click of the restore-backup-file dialog. It packs the three checkbox
 * states into a RestoreOptions and hands it to the dialog's listener.restoreBackup, together with
 * the backup chosen when the listener was built.
 */
package restore;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatCheckBox;

import org.eu.thedoc.valbenex.common.dialog.restore.RestoreBackupFileDialogFragment;

import storage.FileItem;

public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    public final RestoreBackupFileDialogFragment dialog;
    public final AppCompatCheckBox databasesBox;
    public final AppCompatCheckBox preferencesBox;
    public final AppCompatCheckBox templatesBox;
    public final FileItem backup;

    public RestoreConfirmListener(
            RestoreBackupFileDialogFragment dialog,
            AppCompatCheckBox databasesBox,
            AppCompatCheckBox preferencesBox,
            AppCompatCheckBox templatesBox,
            FileItem backup
    ) {
        this.dialog = dialog;
        this.databasesBox = databasesBox;
        this.preferencesBox = preferencesBox;
        this.templatesBox = templatesBox;
        this.backup = backup;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // Boxes are read at click time, so their final state counts. The order databases,
        // preferences, templates must match the RestoreOptions constructor.
        boolean databases = databasesBox.isChecked();
        boolean preferences = preferencesBox.isChecked();
        boolean templates = templatesBox.isChecked();

        // All three unchecked still produces RestoreOptions(false, false, false) and a
        // restoreBackup call; no selection is required.
        RestoreOptions options = new RestoreOptions(databases, preferences, templates);

        dialog.listener.restoreBackup(backup, options);
    }
}
