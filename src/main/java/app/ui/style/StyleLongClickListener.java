/*
 * Long-click handler for one style item. It passes the item's ThemeModel to the listener held in
 * the adapter's extra field and returns true, which marks the event as consumed.
 */
package app.ui.style;

import android.view.View;

import org.eu.thedoc.bibtex.databases.models.ThemeModel;
import org.eu.thedoc.bibtex.screens.styles.StyleAdapter;

public final class StyleLongClickListener implements View.OnLongClickListener {

    public final StyleAdapter owner;
    public final ThemeModel model;

    public StyleLongClickListener(StyleAdapter owner, ThemeModel model){
        this.owner = owner;
        this.model = model;
    }

    @Override
    public boolean onLongClick(View v) {
        ((StyleAdapter.AdapterListener) owner.extra).onStyleLongClick(model);
        return true;
    }
}
