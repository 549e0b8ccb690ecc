package app.callbacks;

import com.google.gson.Gson;

import timber.log.Timber;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.List;

import app.drawables.TextIconDrawable;
import app.markdown.editor.AndroidUtils;
import app.notes.ui.MainActivityView;
import iconfont.FontTag;
import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;

/**
 * Rebuilds the saved-searches menu from a list of SortableItemModel (the match count is read into
 * parentId).
 */
public final class SavedSearchMenuObserver implements Observer {

    public final Object fragment;
    public final int kind;

    public SavedSearchMenuObserver(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object input) {
        switch (kind) {
            // Kind 0 (the note screen's BibTeX results) has no results adapter in any file; it is not observed here.
            default: {
                MainActivity activity = (MainActivity) fragment;
                List models = (List) input;
                MainActivityView mainViews = activity.mainViews;
                Menu menu = mainViews.savedSearchesMenu;
                // Cleared first, so repeated updates don't stack duplicate entries.
                menu.clear();
                for (SortableItemModel search : (List<SortableItemModel>) models) {
                    // Each search keeps its own order value. The edit entry uses 1000, so it sorts
                    // after every search with a smaller order.
                    MenuItem item = menu.add(R.id.group_saved_searches, 0, search.position, search.name);
                    item.setActionView(R.layout.nav_menu_counter);
                    ((TextView) item.getActionView()).setText(search.parentId);
                    Context context = mainViews.rootView.getContext();
                    // font icons are drawn as text, other icons are looked up as drawables
                    if (IconMap.hasFontPrefix(search.iconName)) {
                        item.setIcon(new TextIconDrawable(context, new FontTag(search.iconName)));
                    } else {
                        item.setIcon(AndroidUtils.getDrawableResourceId(context, search.iconName));
                    }
                    // The whole search is kept on its item as JSON in the condensed title.
                    item.setTitleCondensed(new Gson().toJson(search));
                }
                // Item id -1 marks the edit entry; searches use 0.
                menu.add(R.id.group_saved_searches, -1, 1000, mainViews.getString(R.string.action_edit))
                        .setIcon(R.drawable.ic_add);
                Object[] args = {};
                Timber.i(".populate-saved-searches", args);
            }
        }
    }
}
