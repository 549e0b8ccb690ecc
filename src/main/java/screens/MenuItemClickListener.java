package screens;

import android.view.MenuItem;

import androidx.appcompat.widget.s0_2;

import fonts.FontItem;

import java.util.Collections;
import java.util.Map;

import org.eu.thedoc.fonts.screens.FontPresenter;
import org.eu.thedoc.fonts.screens.FontView;

/**
 * Turns a chosen menu entry into an install request for one font.
 */
public final class MenuItemClickListener implements s0_2.a_2 {
    public final FontView.MenuHolder menuHolder;
    public final Map titleToKey;
    public final FontItem listener;

    public MenuItemClickListener(FontView.MenuHolder menuHolder, Map map, FontItem font) {
        this.menuHolder = menuHolder;
        this.titleToKey = map;
        this.listener = font;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FontView.MenuHolder menuHolder = this.menuHolder;

        // Lookup uses the visible title, so the map keys must match the menu titles exactly.
        String string = item.getTitle().toString();
        Map map = this.titleToKey;
        if (!map.containsKey(string)) {
            // False leaves unknown items to other handlers.
            return false;
        }

        String str = (String) map.get(string);
        for (FontPresenter.FontListener fontListener : Collections.unmodifiableSet(menuHolder.view.listeners)) {
            // Every listener receives the font's name and the mapped key.
            fontListener.onInstall(this.listener.getName(), str);
        }
        return true;
    }
}
