/*
 * Observer that pushes new data into one of two lists, chosen by kind. Kind 0 submits a list of
 * saved searches to the saved-search dialog's adapter. Any other kind submits paged data to the
 * repository screen's adapter, scoped to the fragment's view lifecycle.
 */
package app.ui.savedsearch;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Lifecycle;

import java.util.List;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import org.eu.thedoc.valbenex.screens.repository.RepositoryScreen;

import androidx.paging.PagingData;

public final class FragmentResultObserver implements Observer<Object> {

    /**
     * 0 feeds the saved-search list; any other value feeds the repository screen's paged list.
     */
    public final int kind;

    public final Fragment fragment;

    public FragmentResultObserver(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        switch (kind) {
            case 0: {
                var dialog = (SavedSearchDialogFragment) fragment;
                var searches = (List<SortableItemModel>) o;
                // The adapter's submitList sets dirty to true, so dirty is cleared right after. A
                // list that comes from the observed source therefore counts as unchanged.
                dialog.adapter.submitList(searches);
                dialog.adapter.dirty = false;
                break;
            }
            default: {
                var repositoryFragment = (RepositoryFragment) fragment;
                var state = (PagingData) o;
                RepositoryScreen screen = repositoryFragment.screen;
                // The view lifecycle, not the fragment's own lifecycle, scopes the paging
                // submission, so the submission stops when the view is destroyed.
                Lifecycle homeVmStoreOwner = repositoryFragment.getViewLifecycleOwner().getLifecycle();
                var repoId = repositoryFragment.selectedRepoId;
                // The repository id is set before the data is submitted, so the list shows the
                // selected repository.
                screen.adapter.selectRepo(repoId);
                screen.adapter.submitData(homeVmStoreOwner, state);
                break;
            }
        }
    }
}
