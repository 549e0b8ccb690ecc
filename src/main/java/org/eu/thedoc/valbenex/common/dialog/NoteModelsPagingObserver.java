/*
 * Hands each paging data snapshot from an observed value to the notes list adapter, bound to the
 * fragment's lifecycle.
 */
package org.eu.thedoc.valbenex.common.dialog;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

public final class NoteModelsPagingObserver implements Observer {
    public final NoteModelsListDialogFragment fragment;
    public final NotesListAdapter adapter;

    public NoteModelsPagingObserver(NoteModelsListDialogFragment noteModelsListDialogFragment, NotesListAdapter notesListAdapter) {
        this.fragment = noteModelsListDialogFragment;
        this.adapter = notesListAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Each emitted value must be a androidx.paging.PagingData. It is handed to the adapter together with the
        // fragment's lifecycle.
        androidx.paging.PagingData pagingData = (androidx.paging.PagingData) obj;
        // The fragment's lifecycle scopes the submission, and submitData stops collecting the data
        // once that lifecycle is destroyed.
        androidx.lifecycle.Lifecycle lifecycle = this.fragment.getLifecycle();
        NotesListAdapter notesListAdapter = this.adapter;
        // Each new snapshot replaces the one the adapter held before.
        notesListAdapter.submitData(lifecycle, pagingData);
    }
}
