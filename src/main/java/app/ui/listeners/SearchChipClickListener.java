package app.ui.listeners;

import android.view.View;

import org.eu.thedoc.bibtex.screens.BibTexView;
import org.eu.thedoc.bibtex.screens.styles.StyleView;

import app.ui.base.BibTexScreenTarget;

/**
 * Fills a screen's search view with the label, submits it and opens the view. mode chooses the
 * cast: 0 treats target as BibTexView and any other value as StyleView, so a target of the other
 * class throws ClassCastException.
 */
public final class SearchChipClickListener implements View.OnClickListener {
    public final int mode;
    public final BibTexScreenTarget target;
    public final String label;

    public SearchChipClickListener(BibTexScreenTarget target, String label, int mode) {
        this.mode = mode;
        this.target = target;
        this.label = label;
    }

    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                BibTexView v = (BibTexView)target;
                // Passing true submits the query at once, so the search runs before the view is
                // made visible.
                v.searchView.setQuery(label, true);
                v.searchView.setVisibility(View.VISIBLE);
                v.searchView.setIconified(false);
                break;
            }
            default: {
                StyleView v = (StyleView)target;
                v.searchView.setQuery(label, true);
                v.searchView.setVisibility(View.VISIBLE);
                v.searchView.setIconified(false);
            }
        }
    }
}
