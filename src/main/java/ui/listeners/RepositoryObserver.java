/*
 * Reacts to a new selected repository by rebuilding the fragment's notebook stream.
 */
package ui.listeners;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.sync.NotesSortController;
import app.sync.DispatchFunction;
import app.ui.savedsearch.FragmentResultObserver;

import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;

public final class RepositoryObserver implements Observer<RepositoryModel> {
    public final RepositoryFragment fragment;

    public RepositoryObserver(RepositoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(RepositoryModel repositoryModel) {
        // The new id is stored before any sorting work, so later code sees the selected
        // repository.
        fragment.selectedRepoId = repositoryModel.getId();
        NotesSortController notesSortController = fragment.getComposition().getControllers().sortControllers.notesSortController;
        NotebookDao notebookDao = fragment.getComposition().getRepositories().getMetaDatabase().getRepoDao();
        int sortOrder = fragment.sortOrder;
        boolean showHidden = fragment.showHidden;
        MutableLiveData<NotesSortController.SortKey> sortOptions = notesSortController.sortLiveData;
        if (notesSortController.notebooks != null) {
            // Detaching the previous LiveData's observers stops the old stream from still
            // delivering notebook results to this view.
            notesSortController.notebooks.removeObservers(fragment.getViewLifecycleOwner());
        }
        // switchMap reruns the DispatchFunction against the notebook DAO each time the sort key
        // changes, and hands on the LiveData it returns.
        notesSortController.notebooks = Transformations.switchMap(sortOptions, (kotlin.jvm.functions.Function1) new DispatchFunction(0, notesSortController, notebookDao));
        // Setting the key after building the switchMap feeds the new stream its first query, using
        // the fragment's sortOrder and showHidden values; setValue must run on the main thread.
        sortOptions.setValue(new NotesSortController.SortKey(sortOrder, showHidden));
        fragment.getComposition().getControllers().sortControllers.notesSortController
                .notebooks.observe(fragment.getViewLifecycleOwner(), new FragmentResultObserver(1, fragment));
    }
}
