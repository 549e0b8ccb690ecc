/*
 * Click handler for a tag. Type 0 puts the tag into the FontView search box, submits it and opens
 * the box. Any other type passes the tag to the BibTex adapter's listener as onQueryRequested.
 */
package screens;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import org.eu.thedoc.bibtex.screens.BibTexAdapter;
import org.eu.thedoc.fonts.screens.FontView;

public final class TagClickHandler implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final String tag;

    public TagClickHandler(String tag, int type, Object owner) {
        this.type = type;
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                String str = this.tag;
                FontView fontView = (FontView) owner;
                SearchView searchView2 = fontView.searchView;
                // The true flag submits the query immediately, so the search view's query listener
                // runs as it would for a typed search.
                searchView2.setQuery(str, true);
                searchView2.setVisibility(View.VISIBLE);
                searchView2.setIconified(false);
                break;
            }
            default:
                BibTexAdapter adapter = (BibTexAdapter) owner;
                String query = this.tag;

                ((BibTexAdapter.BibTexAdapterListener) adapter.extra).onQueryRequested(query);
                break;
        }
    }
}
