package restore;

import android.view.View;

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
        // The restore dialog's callback opens the restore confirmation for this backup.
        this.holder.listener.onBackupSelected(this.backup);
    }
}
