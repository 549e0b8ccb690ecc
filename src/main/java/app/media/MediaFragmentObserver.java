/*
 * Reacts when the current notebook changes. It stores the notebook on the media fragment and opens
 * that notebook's image DAO. It then rebuilds the media query so results come from the new
 * database. The query LiveData is a switchMap over the filter LiveData, and MediaQueryObserver
 * feeds its pages to the adapter.
 */
package app.media;

import androidx.lifecycle.MutableLiveData;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.media.MediaFragment;

import app.repo.scan.QueryFunction;
import app.repo.scan.SearchCriteria;
import app.repo.scan.SearchState;

public final class MediaFragmentObserver implements Observer {
    public final MediaFragment fragment;

    public MediaFragmentObserver(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        RepositoryModel currNote = (RepositoryModel) t;
        var MediaFragment = fragment;
        MediaFragment.notebookModel = currNote;
        SearchState g = MediaFragment.mediaTransactions;
        // The database is chosen by notebook title, so the title must be set before this line
        // runs.
        ImageDao dao = MediaFragment.getComposition().getNoteRepository().getDatabaseNamed(MediaFragment.notebookModel.getTitle()).imageDao();
        SearchCriteria searchCriteria = MediaFragment.mediaFilter;
        MutableLiveData criteria = g.filterLiveData;
        // Observers of the previous query are removed first, so results from the earlier notebook
        // stop reaching the adapter.
        if (g.owner != null) {
            g.owner.removeObservers(MediaFragment.getViewLifecycleOwner());
        }
        // QueryFunction mode 0 maps each criteria value to a query on the new DAO.
        g.owner = Transformations.switchMap(criteria, new QueryFunction(0, g, dao));
        // The current filter is pushed after the switchMap is built, so the new query runs with
        // the fragment's existing criteria.
        criteria.setValue(searchCriteria);
        MediaFragment.mediaTransactions.owner.observe(MediaFragment.getViewLifecycleOwner(), new MediaQueryObserver(MediaFragment));
    }
}
