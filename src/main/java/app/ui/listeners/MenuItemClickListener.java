/*
 * Maps a chosen popup menu item back to a value by its title. For a title found in titleMap, the
 * value is logged and handed to each of the view's registered presenter listeners through
 * onPathClicked. An unknown title returns false and leaves the click unhandled.
 */
package app.ui.listeners;

import timber.log.Timber;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.eu.thedoc.bibtex.screens.BibTexPresenter;
import org.eu.thedoc.bibtex.screens.BibTexView;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BibTexView owner;
    public final HashMap titleMap;

    public MenuItemClickListener(BibTexView owner, HashMap titleMap) {
        this.owner = owner;
        this.titleMap = titleMap;
    }

    public final boolean onMenuItemClick(MenuItem it) {
        BibTexView owner = this.owner;
        String title = it.getTitle().toString();
        HashMap titleMap = this.titleMap;
        if (titleMap.containsKey(title)) {
            String value = (String)titleMap.get(title);
            Timber.i(value);
            // The read-only wrapper is a view of the live set, not a copy.
            Iterator iterator = Collections.unmodifiableSet(owner.listeners).iterator();
            while(iterator.hasNext()) {
                BibTexPresenter.BibTexPresenterListener listener = (BibTexPresenter.BibTexPresenterListener)iterator.next();
                listener.onPathClicked(value);
            }
            return true;
        }
        return false;
    }
}
