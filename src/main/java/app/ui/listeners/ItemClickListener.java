/*
 * Forwards a click on a row to the adapter's extra object as a preview request for that row's
 * model. extra must be a BibTexAdapterListener, or the cast throws ClassCastException.
 */
package app.ui.listeners;

import android.view.View;

import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.screens.BibTexAdapter;

public final class ItemClickListener implements View.OnClickListener {


    public ItemClickListener(BibTexAdapter owner, BibTexModel item) {

        this.owner = owner;
        this.item = item;
    }

    public final BibTexAdapter owner;

    public final BibTexModel item;

    @Override
    public final void onClick(View it) {
        ((BibTexAdapter.BibTexAdapterListener)owner.extra).onPreviewRequested(this.item);
    }
}
