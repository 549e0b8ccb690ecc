/*
 * Shares a log file from a dialog button. On click, a URI built from the stored File goes to the
 * fragment's intent result handler. The handler also gets the file-provider authority string and
 * the log archive MIME type.
 */
package app.dialog;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.log.LogDialogFragment;

import app.markdown.editor.ArchiveFormat;

public final class ExportLogClickListener implements DialogInterface.OnClickListener {

    public final LogDialogFragment fragment;
    public final File file;

    public ExportLogClickListener(
            LogDialogFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LogDialogFragment fragment = this.fragment;
        // The context is read twice from the same fragment, once to pass along and once to resolve
        // the authority string resource.
        fragment.intentResultHandler.shareContentUri(fragment.requireContext(), fragment.requireContext().getString(R.string.file_provider), Uri.fromFile(file).toString(), ArchiveFormat.LOG.mime);
    }
}
