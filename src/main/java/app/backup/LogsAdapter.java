/*
 * Shows each log file as one row whose title is the file's last-modified time rather than its
 * name. Rows are built from the textview_backup layout. Binding wires two actions. A tap on the
 * title opens the file through the fragment reached via the listener. The share button hands off
 * to ShareLogClickListener, which shares the file through the same intentResultHandler. The
 * layout's delete button is hidden, so these rows offer only opening and sharing.
 */
package app.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.synchronization.SynchronizationLogsDialogFragment;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import filterlist.SubmitListAdapter;
import storage.FileItem;

public final class LogsAdapter extends SubmitListAdapter {
    public final SynchronizationLogsDialogFragment.LogsListener listener;
    public final LayoutInflater inflater;

    public LogsAdapter(LayoutInflater inflater, SynchronizationLogsDialogFragment.LogsListener listener) {
        // FileItem.diffCallback decides which rows are inserted, removed or rebound when a new
        // list is submitted.
        super(FileItem.diffCallback);
        this.listener = listener;
        this.inflater = inflater;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogViewHolder viewHolder = (LogViewHolder) holder;
        AppCompatTextView title = viewHolder.title;
        FileItem log = (FileItem) getItem(position);
        // A null item leaves the recycled row as it was bound before.
        if (log == null) return;

        // The date is formatted by DateFormats according to the user's preference, not in a fixed
        // pattern.
        title.setText(DateFormats.formatWithPreference(log.getLastModified()));
        // Listeners are replaced on every bind so a recycled row always acts on its current log.
        // A tap on the title opens the log in a viewer app.
        title.setOnClickListener(v -> listener.fragment.intentResultHandler.openLocalFile(
                v.getContext().getString(R.string.file_provider), String.valueOf(log.getUri()), ArchiveFormat.LOG.mime));
        viewHolder.shareButton.setOnClickListener(new ShareLogClickListener(this, log));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with its parent for layout params but not attached, because
        // RecyclerView attaches holders itself.
        return new LogViewHolder(inflater.inflate(R.layout.textview_backup, parent, false));
    }

    public static final class LogViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView title;
        public final AppCompatImageButton shareButton;
        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textViewTitle);
            shareButton = itemView.findViewById(R.id.imageButtonShare);
            // GONE rather than INVISIBLE, so the hidden delete button also gives up its space in
            // the row.
            itemView.findViewById(R.id.imageButtonDelete).setVisibility(View.GONE);
        }
    }
}
