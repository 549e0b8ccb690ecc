/*
 * Forwards a long press on a row to the adapter's BibTexAdapterListener through onItemClicked,
 * passing the row's model.
 */
package app.ui.listeners;

import android.view.View;

import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.screens.BibTexAdapter;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public ItemLongClickListener(BibTexAdapter owner, BibTexModel item) {
        this.owner = owner;
        this.item = item;
    }

    public final BibTexAdapter owner;

    public final BibTexModel item;


    @Override
    public final boolean onLongClick(View it) {
        ((BibTexAdapter.BibTexAdapterListener)owner.extra).onItemClicked(this.item);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
