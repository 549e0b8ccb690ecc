package app.ui.savedsearch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i0_2;
import androidx.lifecycle.Observer;
import androidx.lifecycle.a0_2;

import java.util.List;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import org.eu.thedoc.valbenex.screens.repository.RepositoryScreen;

import v1.BibTexState;

/**
 * Chosen by kind: 0 loads saved searches into the dialog, and any other kind binds the repository
 * screen.
 */
public final class FragmentResultObserver implements Observer<Object> {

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
                // Loaded data is not a user edit, so the dirty flag set by submitList is cleared
                // right after.
                dialog.adapter.submitList(searches);
                dialog.adapter.dirty = false;
                break;
            }
            default: {
                var repositoryFragment = (RepositoryFragment) fragment;
                var state = (BibTexState) o;
                RepositoryScreen screen = repositoryFragment.screen;
                i0_2 activityScopedOwner = repositoryFragment.getViewLifecycleOwner();
                activityScopedOwner.b();
                a0_2 homeVmStoreOwner = activityScopedOwner.d;
                var repoId = repositoryFragment.selectedRepoId;
                // The repository id is set before observe, so the observation starts for the
                // selected repository.
                screen.presenter.setRepositoryId(repoId);
                screen.presenter.observe(homeVmStoreOwner, state);
                break;
            }
        }
    }
}
