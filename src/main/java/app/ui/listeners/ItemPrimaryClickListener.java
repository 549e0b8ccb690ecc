/*
 * Forwards a click to the adapter's BibTexAdapterListener as a filter change to the bound model's
 * type. The filter comes from the item captured at construction, not from the clicked view.
 */
package app.ui.listeners;

import android.view.View;

import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.screens.BibTexAdapter;

public final class ItemPrimaryClickListener implements View.OnClickListener {

    public ItemPrimaryClickListener(BibTexAdapter owner, BibTexModel item) {

        this.owner = owner;
        this.item = item;
    }

    public final BibTexAdapter owner;

    public final BibTexModel item;

    @Override
    public final void onClick(View it) {
        ((BibTexAdapter.BibTexAdapterListener)owner.extra).onFilterChanged(this.item.getType());
    }
}
