/*
 * Long-click handler that asks every callback in the fragment's listeners set to refresh.
 */
package app.notes.breadcrumbs;

import android.view.View;

import java.util.Collections;

import org.eu.thedoc.valbenex.screens.noteslist.NoteListContract;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class ClearSelectionLongClickListener implements View.OnLongClickListener {
    public final NoteListFragment fragment;

    public ClearSelectionLongClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean onLongClick(View v) {
        for (final NoteListContract.NoteListCallbacks callback : Collections
                .unmodifiableSet(fragment.listeners)) {
            callback.onRefresh();
        }
        // Returning true marks the long press as handled, so the view does not also perform a
        // normal click for the same touch.
        return true;
    }


}
