package app.notes.breadcrumbs;

import androidx.lifecycle.Observer;
import androidx.fragment.app.i0_2;
import androidx.lifecycle.a0_2;

import app.notes.ui.RepoSyncListener;

import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;

import v1.h1_2;

public final class NotesListObserver implements Observer {
    public final NotesListFragment fragment;

    public NotesListObserver(NotesListFragment notesListFragment) {
        fragment = notesListFragment;
    }

    @Override
    public final void onChanged(Object object) {
        // Receives new paging data from the note query.
        h1_2 pagingData = (h1_2) object;
        NotesListFragment notesListFragment = fragment;
        NoteListFragment noteListFragment = notesListFragment.notesListView;
        i0_2 viewLifecycleOwner = notesListFragment.getViewLifecycleOwner();
        viewLifecycleOwner.b();
        a0_2 lifecycle = viewLifecycleOwner.d;
        // The adapter gets the view lifecycle together with the data, not the fragment's own
        // lifecycle.
        noteListFragment.adapter.q(lifecycle, pagingData);

        NoteListFragment noteListFragment2 = notesListFragment.notesListView;
        RepoSyncListener repoSyncListener = new RepoSyncListener(notesListFragment, 2);
        // The load-state listener gets the list view and a RepoSyncListener of kind 2.
        noteListFragment2.adapter.n(new NotesLoadStateListener(noteListFragment2, repoSyncListener));
    }
}
