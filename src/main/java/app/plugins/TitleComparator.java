/*
 * Orders plugin items by title, ignoring case; a null title throws NullPointerException.
 */
package app.plugins;

import java.util.Comparator;

public final class TitleComparator implements Comparator<PluginItem> {
    @Override
    public int compare(PluginItem t1, PluginItem t2) {
        return t1.getTitle().compareToIgnoreCase(t2.getTitle());
    }
}
