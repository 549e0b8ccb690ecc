package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import androidx.appcompat.widget.LinearLayoutCompat;

import kotlin.Unit;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

public final class NoteModelsLoadStateCallback implements pe.l_2 {
    public final NoteModelsListDialogFragment fragment;
    public final NotesListAdapter adapter;
    public final LinearLayoutCompat emptyView;

    public NoteModelsLoadStateCallback(NoteModelsListDialogFragment noteModelsListDialogFragment, NotesListAdapter notesListAdapter, LinearLayoutCompat linearLayoutCompat) {
        this.fragment = noteModelsListDialogFragment;
        this.adapter = notesListAdapter;
        this.emptyView = linearLayoutCompat;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        // Only the load state in field c is read from the incoming object.
        v1.a0_2 loadState = ((v1.m_2) obj).c;
        NotesListAdapter notesListAdapter = this.adapter;
        Timber.i("notesListPagingAdapter emptyAdapter: %s, loadState: %s", Boolean.valueOf((loadState instanceof v1.a0_2.c_2) && loadState.a && notesListAdapter.c() == 0 && (this.fragment.notesRecycler.getAdapter() instanceof NotesListAdapter)), loadState.toString());
        // The empty view is shown (0, VISIBLE) exactly when the adapter's c() is 0, and gone (8)
        // otherwise. Neither the load state nor the flag built above affects it.
        this.emptyView.setVisibility(notesListAdapter.c() != 0 ? 8 : 0);
        return Unit.INSTANCE;
    }
}
