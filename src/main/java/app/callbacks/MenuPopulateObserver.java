package app.callbacks;

import timber.log.Timber;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.Observer;

import java.util.List;

import app.drawables.TextIconDrawable;
import app.markdown.editor.AndroidUtils;
import app.notes.ui.MainActivityView;
import iconfont.FontTag;
import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;

/**
 * Kind 1 rebuilds the YAML attribute menu from a list.
 */
public final class MenuPopulateObserver implements Observer {

    public final Object fragment;
    public final int kind;

    public MenuPopulateObserver(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object input) {
        switch (kind) {
            // Kind 0 (the note screen's BibTeX list) has no adapter in any file; it is not observed here.
            case 1: {
                MainActivity activity = (MainActivity) fragment;
                List yaml = (List) input;
                MainActivityView mainViews = activity.mainViews;
                Menu menu = mainViews.attributesMenu;
                // The menu is cleared first, so each update rebuilds it rather than adding
                // duplicates.
                menu.clear();
                // Authors and tags use order 1 and attributes use order 2, so the fixed entries
                // come first. The add entry at order 4 comes last.
                MenuItem authorsItem = menu.add(R.id.group_yaml, 0, 1, R.string.action_authors);
                authorsItem.setIcon(new TextIconDrawable(mainViews.rootView.getContext(), new FontTag("miro person")));
                // The condensed title carries an id: -1 for authors, -2 for tags, and each
                // attribute's own id.
                authorsItem.setTitleCondensed(String.valueOf(-1));
                MenuItem tagsItem = menu.add(R.id.group_yaml, 0, 1, R.string.action_tags);
                tagsItem.setIcon(new TextIconDrawable(mainViews.rootView.getContext(), new FontTag("miro label")));
                tagsItem.setTitleCondensed(String.valueOf(-2));
                for (YamlAttributeModel attribute : (List<YamlAttributeModel>) yaml) {
                    MenuItem item = menu.add(R.id.group_yaml, 0, 2, attribute.key);
                    Context context = mainViews.rootView.getContext();
                    // font icons are drawn as text, other icons are looked up as drawables
                    if (IconMap.hasFontPrefix(attribute.icon)) {
                        item.setIcon(new TextIconDrawable(context, new FontTag(attribute.icon)));
                    } else {
                        item.setIcon(AndroidUtils.getDrawableResourceId(context, attribute.icon));
                    }
                    item.setTitleCondensed(String.valueOf(attribute.getId()));
                }
                // Item id -1 marks the add entry, unlike the id 0 on every other entry.
                menu.add(R.id.group_yaml, -1, 4, R.string.action_nav_attributes_add_attribute)
                        .setIcon(R.drawable.ic_add);
                Object[] args = {};
                Timber.i(".populate-yaml-attributes", args);
                break;
            }
            // The sync screen's preference state is observed in SynchronizationFragment itself.
        }
    }
}
