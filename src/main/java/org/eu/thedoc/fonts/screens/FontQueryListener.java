/*
 * Forwards search view text to every FontListener of a FontView. A submitted query is always
 * forwarded, but live text changes are forwarded only while the search view is expanded.
 */
package org.eu.thedoc.fonts.screens;

import androidx.appcompat.widget.SearchView;

public final class FontQueryListener
        implements SearchView.OnQueryTextListener {

    public final FontView view;

    public FontQueryListener(FontView view) {
        this.view = view;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        timber.log.Timber.d("Searching for %s", new Object[]{query});
        for (FontPresenter.FontListener l : view.listeners) {
            l.onSearch(query);
        }
        // Returning true marks the submit as handled, so the SearchView runs no default search
        // action of its own.
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // While the search view is iconified, typed text is not forwarded but is still reported
        // as handled.
        if (view.searchView.isIconified()) {
            return true;
        }
        timber.log.Timber.i("Searching for %s", new Object[]{newText});
        for (FontPresenter.FontListener l : view.listeners) {
            l.onSearch(newText);
        }
        return true;
    }
}
