/*
 * Builds the folder list screen from a recycler view and a floating button. Before handing entries
 * to FolderAdapter, it adds fixed navigation rows at the top.
 */
package org.eu.thedoc.filepicker.screens.explorer;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FolderAdapter;
import adapters.SyncDownloadClickListener;

import data.items.OrderItem;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.R;

public final class FolderListView extends ExplorerScreen {

    public final FolderAdapter adapter;

    public FolderListView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_generic_with_recycler_and_fab, container, false);
        // Clicks on the floating button are handled by a SyncDownloadClickListener bound to this
        // screen.
        rootView.findViewById(R.id.fragment_generic_fab).setOnClickListener(new SyncDownloadClickListener(this, 0));
        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_generic_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        this.adapter = new FolderAdapter(inflater, this);
        recyclerView.setAdapter(adapter);
    }

    public final void showFolder(final String parent,
                                 @NonNull ArrayList<OrderItem> list) {
        Timber.d("got %s, parent:%s", list.size(), parent);
        // Row 0 is always the "Select Current Folder" entry, with title "/" and type "root".
        list.add(0, new OrderItem("Select Current Folder", "/", "root"));
        // The "Back..." row goes at index 1 only below the top level. For example, parent "/a"
        // with 3 entries shows 5 rows, while parent "" with 3 entries shows 4.
        if (!parent.isEmpty()) {
            list.add(1, new OrderItem(" Back...", "..", "go-back"));
        }
        adapter.setItems(list);
    }
}
