/*
 * Waits for the restore dialog's show event, then puts a click handler on the positive button. The
 * handler posts an info message and opens a storage picker for ZIP archives through the
 * composition's IntentLauncher.
 */
package restore;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.markdown.editor.ArchiveFormat;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreDialogFragment;
import share.IntentLauncher;

/**
 * Routes the positive button to the select-from-storage action.
 */
public final class RestoreButtonShowListener implements DialogInterface.OnShowListener {
    public final RestoreDialogFragment dialog;

    public RestoreButtonShowListener(RestoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        RestoreDialogFragment restoreDialogFragment = this.dialog;
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            restoreDialogFragment.showInfoMessage("Selecting from storage");

            IntentLauncher launcher = restoreDialogFragment.getComposition().getIntentLauncher();
            launcher.pickContent(990, false, ArchiveFormat.ZIP.mime);
        });
    }
}
