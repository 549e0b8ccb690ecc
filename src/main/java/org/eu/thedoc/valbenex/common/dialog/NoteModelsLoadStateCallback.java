package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.view.View;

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
        // Only the append load state is read from the incoming CombinedLoadStates.
        androidx.paging.LoadState loadState = ((androidx.paging.CombinedLoadStates) obj).getAppend();
        NotesListAdapter notesListAdapter = this.adapter;
        Timber.i("notesListPagingAdapter emptyAdapter: %s, loadState: %s", Boolean.valueOf((loadState instanceof androidx.paging.LoadState.NotLoading) && loadState.getEndOfPaginationReached() && notesListAdapter.getItemCount() == 0 && (this.fragment.notesRecycler.getAdapter() instanceof NotesListAdapter)), loadState.toString());
        // The empty view is shown exactly when the adapter's item count is 0, and gone
        // otherwise. Neither the load state nor the flag built above affects it.
        this.emptyView.setVisibility(notesListAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
        return Unit.INSTANCE;
    }
}
