/*
 * Observer for note search results. Each PagingData emission goes to the note list adapter under
 * the host fragment's view lifecycle. A BreadcrumbUpdater is then attached as a load-state
 * listener. NotesRepositoryObserver registers this observer on each new search result.
 */
package app.notes.breadcrumbs;

import androidx.lifecycle.Observer;
import androidx.lifecycle.Lifecycle;
import androidx.paging.PagingData;


import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;

import org.eu.thedoc.valbenex.databases.models.Note;

public final class NotesListObserver implements Observer {
    public final NotesListFragment fragment;

    public NotesListObserver(NotesListFragment notesListFragment) {
        fragment = notesListFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Unchecked cast: the observed LiveData must emit PagingData of Note.
        PagingData<Note> pagingData = (PagingData<Note>) value;
        NotesListFragment notesListFragment = fragment;
        NoteListFragment noteListFragment = notesListFragment.notesListView;
        Lifecycle lifecycle = notesListFragment.getViewLifecycleOwner().getLifecycle();
        // Using the view lifecycle rather than the fragment's ties the submission to the
        // fragment's view, so it stops when that view is destroyed.
        noteListFragment.adapter.submitData(lifecycle, pagingData);

        NoteListFragment noteListFragment2 = notesListFragment.notesListView;
        // Once the new data has loaded, the breadcrumb bar is rebuilt for the current folder.
        noteListFragment2.adapter.addLoadStateListener(new BreadcrumbUpdater(noteListFragment2, notesListFragment));
    }
}
