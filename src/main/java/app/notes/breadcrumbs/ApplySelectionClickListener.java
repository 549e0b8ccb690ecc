/*
 * Click handler for one breadcrumb. It sends the query captured at construction to every callback
 * in the fragment's listeners set through onBreadcrumbSelected. Each breadcrumb view needs its own
 * instance so it carries its own query.
 */
package app.notes.breadcrumbs;

import android.view.View;

import java.util.Collections;

import org.eu.thedoc.valbenex.screens.noteslist.NoteListContract;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class ApplySelectionClickListener implements View.OnClickListener {
    public final NoteListFragment fragment;
    public final String query;

    public ApplySelectionClickListener(NoteListFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void onClick(View v) {
        for (final NoteListContract.NoteListCallbacks callback : Collections
                .unmodifiableSet(fragment.listeners)) {
            callback.onBreadcrumbSelected(query);
        }
    }
}
