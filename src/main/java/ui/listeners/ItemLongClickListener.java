/*
 * Long-click handler that forwards a repository item to the adapter's listener held in extra.
 */
package ui.listeners;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.repository.RepositoryAdapter;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RepositoryAdapter adapter;
    public final RepositoryModel item;

    public ItemLongClickListener(RepositoryAdapter adapter, RepositoryModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // The listener's boolean is returned unchanged, and true tells Android the long click was
        // consumed.
        return ((RepositoryAdapter.Listener) adapter.extra).onItemLongClick(item);
    }
}
