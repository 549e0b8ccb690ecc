package markdown;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;

import app.yaml.attributes.YamlAttributeAdapter;

import org.eu.thedoc.valbenex.screens.britetec.YamlFragment;

/**
 * The attribute sort popup: the chosen item's title becomes the sort key and the shown list is
 * sorted again by it.
 */
public final class SortMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final YamlFragment fragment;

    public SortMenuListener(YamlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.sortKey = item.getTitle().toString();
        YamlAttributeAdapter adapter = fragment.attributesView.adapter;
        adapter.sortKey = fragment.sortKey;
        adapter.submitFilteredItems(new ArrayList<>(adapter.getCurrentList()));
        return true;
    }
}
