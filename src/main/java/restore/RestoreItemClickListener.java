package restore;

import android.view.View;

import androidx.fragment.app.FragmentManager;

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
        BackupAdapter backupAdapter = this.holder;
        final RestoreDialogFragment fragment = backupAdapter.listener.fragment;

        // The launcher comes from the composition of the dialog that owns the adapter, and J5()
        // supplies the manager it shows on.
        DialogLauncher dialogLauncher = fragment.getComposition().dialogs.get();
        FragmentManager fragmentManager = fragment.J5();
        dialogLauncher.showRestoreBackupFileDialog(fragmentManager, this.backup);
    }
}
