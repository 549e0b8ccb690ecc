/*
 * Shows log lines, each a plain string, in a RecyclerView. Lists are submitted through the
 * SubmitListAdapter base and diffed with StringDiffCallback. Binding splits each line into a time
 * and a message and attaches two listeners. Tapping the message toggles it between one line and
 * several via MultiActionClickListener mode 0. Tapping the container copies the line via
 * ItemClickListener mode 0, which reaches the dialog through the presenter field.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.log.LogItemHandler;

import filterlist.SubmitListAdapter;

public final class LogAdapter extends SubmitListAdapter {
    public final Context context;
    public final LogItemHandler presenter;

    public LogAdapter(Context context,
                      LogItemHandler presenter) {
        // Rows are diffed by plain string equality, so identical log lines count as the same item.
        super(new StringDiffCallback());
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.itemview_log_adapter, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogViewHolder viewHolder = (LogViewHolder) holder;
        String item = (String) getItem(position);
        // A null item leaves the recycled row's earlier text and listeners in place.
        if (item != null) {
            // split "time: message" at the first separator
            String[] tokens;
            // The split uses the first colon followed by a space. For example, "12:01: disk full"
            // gives time "12:01" and message "disk full", since the colon inside the time has no
            // space after it.
            int isp = item.indexOf(": ");
            if (isp == -1) {
                // Without a separator the whole line goes to the time view and the message stays
                // empty.
                tokens = new String[]{item, ""};
            } else {
                String time = item.substring(0, isp).trim();
                String message = item.substring(isp + 2).trim();
                tokens = new String[]{time, message};
            }
            AppCompatTextView timeView = viewHolder.timeView;
            AppCompatTextView messageView = viewHolder.messageView;
            timeView.setText(tokens[0]);
            messageView.setText(tokens[1]);
            // Each bind resets the message to one line, so a recycled row that was expanded starts
            // collapsed again.
            messageView.setSingleLine();

            messageView.setOnClickListener(new MultiActionClickListener(viewHolder, 0));

            // The full unsplit line is passed as data, not the trimmed parts.
            viewHolder.container.setOnClickListener(new ItemClickListener(this, item, 0));
        }
    }

    /**
     * Caches the container and the two text views by id once per inflated row.
     */
    public static final class LogViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayoutCompat container;
        public final AppCompatTextView timeView;
        public final AppCompatTextView messageView;

        public LogViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.item_view_log_adapter_linear_layout);
            this.timeView = itemView.findViewById(R.id.item_view_log_adapter_text_view_time);
            this.messageView = itemView.findViewById(R.id.item_view_log_adapter_text_view_message);
        }
    }
}
