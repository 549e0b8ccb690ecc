/*
 * Forwards the search view's text to every PresenterListener registered on the given StyleView as
 * an onSearch call. This happens both on submit and on each text change while the view is
 * expanded.
 */
package org.eu.thedoc.bibtex.screens.styles;

import androidx.appcompat.widget.SearchView;

import timber.log.Timber;

import java.util.Collections;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final StyleView styleView;

    public SearchQueryListener(StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Timber.d("Searching for %s", query);
        for (StylePresenter.PresenterListener l : Collections.unmodifiableSet(styleView.listeners)) {
            l.onSearch(query);
        }
        // Returning true tells SearchView the query was handled, so it does not run its own
        // default submit action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // While the search view is iconified, edits are not forwarded but are still reported as
        // handled.
        if (styleView.searchView.isIconified()) {
            return true;
        }
        Timber.i("Searching for %s", text);
        // Each edit is forwarded at once, so the list filters as the user types.
        for (StylePresenter.PresenterListener l : Collections.unmodifiableSet(styleView.listeners)) {
            l.onSearch(text);
        }
        return true;
    }
}
