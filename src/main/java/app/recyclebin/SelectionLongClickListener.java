/*
 * Handles a long press on a media card: it calls showBottomSheet with the pressed item on every
 * BinView in the fragment layout's listener set, then consumes the event.
 */
package app.recyclebin;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import org.eu.thedoc.valbenex.screens.recyclebin.BinPresenter;

public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final MediaAdapter adapter;
    public final NoteFileModel item;

    public SelectionLongClickListener(MediaAdapter adapter, NoteFileModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // The unmodifiable wrapper stops removal through this iterator, and each element must be a
        // BinPresenter.BinView or the cast throws.
        for (Iterator iterator = Collections.unmodifiableSet(adapter.fragment.layout.listeners).iterator(); iterator.hasNext();) {
            BinPresenter.BinView binView = (BinPresenter.BinView) iterator.next();
            binView.showBottomSheet(item);
        }
        // Returning true consumes the long press, so the card's click listener does not also fire.
        return true;
    }
}
