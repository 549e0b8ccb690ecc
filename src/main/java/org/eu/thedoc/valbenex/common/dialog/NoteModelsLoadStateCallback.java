package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import androidx.appcompat.widget.LinearLayoutCompat;

import kotlin.Unit;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

public final class NoteModelsLoadStateCallback implements kotlin.jvm.functions.Function1 {
    public final NoteModelsListDialogFragment fragment;
    public final NotesListAdapter adapter;
    public final LinearLayoutCompat emptyView;

    public NoteModelsLoadStateCallback(NoteModelsListDialogFragment noteModelsListDialogFragment, NotesListAdapter notesListAdapter, LinearLayoutCompat linearLayoutCompat) {
        this.fragment = noteModelsListDialogFragment;
        this.adapter = notesListAdapter;
        this.emptyView = linearLayoutCompat;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Only the load state in field c is read from the incoming object.
        androidx.paging.LoadState loadState = ((androidx.paging.CombinedLoadStates) obj).getAppend();
        NotesListAdapter notesListAdapter = this.adapter;
        Timber.i("notesListPagingAdapter emptyAdapter: %s, loadState: %s", Boolean.valueOf((loadState instanceof androidx.paging.LoadState.NotLoading) && loadState.getEndOfPaginationReached() && notesListAdapter.getItemCount() == 0 && (this.fragment.notesRecycler.getAdapter() instanceof NotesListAdapter)), loadState.toString());
        // The empty view is shown (0, VISIBLE) exactly when the adapter's c() is 0, and gone (8)
        // otherwise. Neither the load state nor the flag built above affects it.
        this.emptyView.setVisibility(notesListAdapter.getItemCount() != 0 ? 8 : 0);
        return Unit.INSTANCE;
    }
}
