/*
 * Shares one log file when its row's share button is clicked, passing the file provider authority,
 * the log's URI as a string and the log MIME type to the fragment's intentResultHandler.
 */
package app.backup;

import android.view.View;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.synchronization.SynchronizationLogsDialogFragment;

import app.markdown.editor.ArchiveFormat;
import storage.FileItem;

public final class ShareLogClickListener implements View.OnClickListener {
    public final LogsAdapter adapter;
    public final FileItem log;

    public ShareLogClickListener(LogsAdapter adapter, FileItem log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View view) {
        // The fragment is looked up at click time through the adapter's listener, and
        // requireContext throws if it is no longer attached.
        SynchronizationLogsDialogFragment fragment = adapter.listener.fragment;
        fragment.intentResultHandler.shareContentUri(fragment.requireContext(), fragment.requireContext().getString(R.string.file_provider), String.valueOf(log.getUri()),
                ArchiveFormat.LOG.mime);
    }
}
