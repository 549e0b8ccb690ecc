/*
 * Takes a loaded list of backups and either tells the restore dialog that none were found or
 * submits the list to the dialog's adapter.
 */
package restore;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.eu.thedoc.valbenex.common.dialog.restore.RestoreDialogFragment;

public final class BackupListConsumer implements Consumer {
    public final RestoreDialogFragment dialog;

    public BackupListConsumer(RestoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object o) {
        // Anything but an ArrayList throws ClassCastException, and a null value throws at isEmpty.
        ArrayList list = (ArrayList) o;
        boolean empty = list.isEmpty();
        RestoreDialogFragment restoreDialogFragment = this.dialog;
        if (empty) {
            restoreDialogFragment.showInfoMessage("No backup files found. Select from storage.");
            return;
        }
        restoreDialogFragment.adapter.submitList(list);
    }
}
