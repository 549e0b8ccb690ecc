/*
 * Dialog click handler whose mode picks the target type. Mode 0 empties the app log through a
 * LogDialogFragment, and 1 reports cancellation from an AddNoteDialogFragment. Any other value
 * calls proceed on an SslErrorHandler. A target of the wrong type for its mode throws
 * ClassCastException.
 */
package app.dialog;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import java.io.File;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.log.LogDialogFragment;

import app.markdown.editor.DocumentFiles;

public final class LogDialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public LogDialogActionListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                LogDialogFragment fragment = (LogDialogFragment) target;
                try {
                    // The log is emptied by writing an empty string to app.log in the app files
                    // directory, so the file itself remains.
                    File f = new File(fragment.requireContext().getFilesDir(), "app.log");
                    DocumentFiles.writeFile(f, "");
                    fragment.showInfoMessage(fragment.getString(R.string.toast_success));
                } catch (Exception e) {
                    // Any failure, including a detached fragment in requireContext, is shown as an
                    // error toast holding the exception text.
                    fragment.showToastMessage(e.toString(), "error");
                }
                break;
            case 1:
                ((AddNoteDialogFragment) target).listener.onCancelled();
                break;
            default:
                ((SslErrorHandler) target).proceed();
        }
    }
}
