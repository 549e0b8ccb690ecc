/*
 * Forwards a row click as onItemClick, with the font bound at construction, to the adapter's extra
 * cast to FontItemListener; an extra of another type throws ClassCastException.
 */
package screens;

import fontdata.FontModel;

import org.eu.thedoc.fonts.screens.FontAdapter;

public final class FontClickListener implements android.view.View.OnClickListener {
    public final FontAdapter adapter;
    public final FontModel font;

    public FontClickListener(FontAdapter adapter, FontModel font) {
        this.adapter = adapter;
        this.font = font;
    }

    @Override
    public final void onClick(android.view.View view) {
        ((FontAdapter.FontItemListener) this.adapter.extra).onItemClick(this.font);
    }
}
