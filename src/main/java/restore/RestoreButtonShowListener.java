package restore;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.common.dialog.restore.RestoreDialogFragment;

/**
 * Routes the positive button to the select-from-storage action, kind 0.
 */
public final class RestoreButtonShowListener implements DialogInterface.OnShowListener {
    public final RestoreDialogFragment dialog;

    public RestoreButtonShowListener(RestoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new DialogActionListener(this.dialog, 0));
    }
}
