/*
 * Popup menu handler: the clicked item's title is looked up in titleToKey, and on a match every
 * FontView listener gets onInstall with the font's name and the mapped key.
 */
package screens;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import fontdata.FontModel;

import java.util.Collections;
import java.util.Map;

import org.eu.thedoc.fonts.screens.FontPresenter;
import org.eu.thedoc.fonts.screens.FontView;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FontView menuHolder;
    public final Map titleToKey;
    public final FontModel listener;

    public MenuItemClickListener(FontView menuHolder, Map map, FontModel font) {
        this.menuHolder = menuHolder;
        this.titleToKey = map;
        this.listener = font;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FontView menuHolder = this.menuHolder;

        // Matching is by title text, so the map keys must equal the menu titles exactly.
        String string = item.getTitle().toString();
        Map map = this.titleToKey;
        if (!map.containsKey(string)) {
            // Returning false reports the item as unhandled.
            return false;
        }

        String str = (String) map.get(string);
        for (FontPresenter.FontListener fontListener : Collections.unmodifiableSet(menuHolder.listeners)) {
            fontListener.onInstall(this.listener.getName(), str);
        }
        return true;
    }
}
