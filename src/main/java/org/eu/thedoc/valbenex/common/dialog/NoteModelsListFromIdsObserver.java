/*
 * Pushes each paging data emission into the notes list adapter, scoped to the lifecycle of the
 * fragment listing notes by ids.
 */
package org.eu.thedoc.valbenex.common.dialog;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;
import androidx.paging.PagingData;

/**
 * Implementation of {@link Observer}
 */
public final class NoteModelsListFromIdsObserver implements Observer {

    public final NoteModelsListFromIDsDialogFragment fragment;
    public final NotesListAdapter adapter;

    public NoteModelsListFromIdsObserver(NoteModelsListFromIDsDialogFragment fragment, NotesListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object state) {
        // The raw Observer hands over Object, so the value is cast to PagingData; any other type
        // throws ClassCastException.
        adapter.submitData(fragment.getLifecycle(), (PagingData) state);
    }
}
