/*
 * Show listener for the log dialog. When built with emptyFile true, it shows an error toast and
 * dismisses the dialog as soon as it appears. Otherwise it does nothing.
 */
package app.dialog;

import android.content.DialogInterface;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.log.LogDialogFragment;

public final class LogShowListener implements DialogInterface.OnShowListener {

    public final LogDialogFragment fragment;
    public final boolean emptyFile;

    public LogShowListener(LogDialogFragment fragment,
            boolean emptyFile) {
        this.fragment = fragment;
        this.emptyFile = emptyFile;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        LogDialogFragment fragment = this.fragment;
        boolean emptyFile = this.emptyFile;
        if (emptyFile) {
            fragment.showToastMessage(fragment.getString(R.string.dialog_log_file_error_log_file_empty), "error");
            // Dismissing inside onShow closes the dialog right after it became visible.
            dialog.dismiss();
        }
    }
}
