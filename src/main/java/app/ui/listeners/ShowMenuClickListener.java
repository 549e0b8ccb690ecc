/*
 * Hands the path list and the holder's file button to the adapter's BibTexAdapterListener through
 * onPathsClicked. The button is read from the holder at click time, while the list is the one
 * given at construction.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.List;

import org.eu.thedoc.bibtex.screens.BibTexAdapter;

public final class ShowMenuClickListener implements View.OnClickListener {

    public final BibTexAdapter owner;
    public final List items;
    public final BibTexAdapter.BibTexViewHolder holder;

    public ShowMenuClickListener(BibTexAdapter owner, List items, BibTexAdapter.BibTexViewHolder holder) {
        this.owner = owner;
        this.items = items;
        this.holder = holder;
    }

    public final void onClick(View it) {
        BibTexAdapter.BibTexAdapterListener listener = (BibTexAdapter.BibTexAdapterListener)this.owner.extra;
        List paths = this.items;
        AppCompatImageButton fileButton = this.holder.fileButton;
        listener.onPathsClicked(paths, fileButton);
    }
}
