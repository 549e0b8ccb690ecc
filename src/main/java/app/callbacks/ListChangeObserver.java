/*
 * Observes the repository list and refills the main activity's repository menu on every change,
 * whatever the mode. Each repository becomes an item carrying its title, storage icon and
 * serialized model, and the open repository is checked. A final item opens the full repository
 * list.
 */
package app.callbacks;

import com.google.gson.Gson;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.Observer;

import java.util.List;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import app.notes.ui.MainActivityView;
import timber.log.Timber;

/**
 * Rebuilds the activity's repository menu from the repository list.
 */
public final class ListChangeObserver implements Observer {

    public final Object owner;
    public final int mode;

    public ListChangeObserver(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            // The note screen's own list observer (kind 0) is a lambda there; it was merged in here.
            default: {
                MainActivity activity = (MainActivity) owner;
                MainActivityView mainView = activity.mainViews;
                //noinspection unchecked
                List<RepositoryModel> repositories = (List<RepositoryModel>) value;
                RepositoryModel current = activity.repoModel;

                Menu rootMenu = mainView.repositoryMenu;
                // Clearing first keeps repeated updates from stacking duplicate items.
                rootMenu.clear();
                for (RepositoryModel e : repositories) {
                    Timber.i("repository: %s", e.getTitle());

                    // Repository items use order 1 and the show-all item uses order 2, so show-all
                    // sorts after them; Menu.NONE gives these items no id.
                    MenuItem item = rootMenu.add(R.id.group_repository, Menu.NONE, 1, e.getTitle());
                    // RepositoryModel.equals decides which item is the open repository.
                    if (e.equals(current)) {
                        item.setChecked(true);
                    }
                    Context context = mainView.rootView.getContext();
                    Drawable drawable = e.getStorage(context);
                    item.setIcon(drawable);
                    // The condensed title carries the whole repository serialized with Gson, so
                    // the item holds the full model, not just its title.
                    item.setTitleCondensed(new Gson().toJson(e));
                }
                // add "show all" button
                rootMenu.add(R.id.group_repository, -1, 2, R.string.action_repositories_show_all)
                        .setIcon(R.drawable.ic_add);
                Timber.i(".populate-repositories");
            }
        }
    }
}
