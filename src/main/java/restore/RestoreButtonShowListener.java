package restore;

import android.content.DialogInterface;

import androidx.appcompat.app.h_2;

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
        ((h_2) dialog).e(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new DialogActionListener(this.dialog, 0));
    }
}
