package restore;

import android.view.View;

import androidx.lifecycle.ViewTreeLifecycleOwner;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreDialogFragment;

import storage.FileItem;

/**
 * Opens the restore confirmation dialog for the backup whose row was tapped.
 */
public final class RestoreItemClickListener implements View.OnClickListener {
    public final BackupAdapter holder;
    public final FileItem backup;

    public RestoreItemClickListener(BackupAdapter holder, FileItem backup) {
        this.holder = holder;
        this.backup = backup;
    }

    @Override
    public final void onClick(View view) {
        // The row sits in the restore dialog, whose child manager shows the confirmation, so the
        // confirmed options come back through RestoreDialogFragment.restoreBackup.
        RestoreDialogFragment fragment = (RestoreDialogFragment) ViewTreeLifecycleOwner.get(view);
        DialogLauncher.showRestoreBackupFileDialog(fragment.getChildFragmentManager(), this.backup);
    }
}
