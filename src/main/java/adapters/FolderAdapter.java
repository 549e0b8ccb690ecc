/*
 * Shows remote folder entries as two-line rows and turns taps into calls on the ExplorerScreen
 * listeners. setItems replaces the whole list and redraws every row. onBindViewHolder fills a row
 * and attaches handlers that read the entry's summary to pick the listener method, then send each
 * event to every listener in screen.listeners.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import data.items.OrderItem;
import org.eu.thedoc.filepicker.screens.explorer.ExplorerScreen;

/**
 * Rows of a remote folder: type is the shown name, summary the kind ("root", "go-back", "folder"
 * or "file") and title the path. A tap selects the current folder, goes up, opens a folder or
 * chooses a file; a long tap on a folder or file removes it.
 */
public final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    public final LayoutInflater inflater;
    public final ExplorerScreen screen;
    public final List<OrderItem> items = new ArrayList<>();

    public FolderAdapter(LayoutInflater inflater, ExplorerScreen screen) {
        this.inflater = inflater;
        this.screen = screen;
    }

    /**
     * The entries are copied into items, so later changes to the caller's list don't reach the
     * adapter until setItems is called again.
     */
    public final void setItems(List<OrderItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderItem item = items.get(position);
        holder.name.setText(item.type);
        holder.kind.setText(item.summary);
        // The handler keeps the entry bound at this position until the row is bound again. Any
        // summary other than the three named ones, such as "file", ends in chooseFolder.
        holder.itemView.setOnClickListener(v -> {
            for (ExplorerScreen.ExplorerListener listener : screen.listeners) {
                if ("root".equals(item.summary)) {
                    listener.selectCurrentFolder();
                } else if ("go-back".equals(item.summary)) {
                    listener.navigateUp();
                } else if ("folder".equals(item.summary)) {
                    listener.openFolder(item);
                } else {
                    listener.chooseFolder(item);
                }
            }
        });
        // Returning false for root and go-back rows leaves the long press unconsumed, so no
        // listener is asked to remove them.
        holder.itemView.setOnLongClickListener(v -> {
            if ("root".equals(item.summary) || "go-back".equals(item.summary)) {
                return false;
            }
            for (ExplorerScreen.ExplorerListener listener : screen.listeners) {
                listener.removeEntry(item);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView kind;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            kind = itemView.findViewById(android.R.id.text2);
        }
    }
}
