package screens;

import fonts.FontItem;

import org.eu.thedoc.fonts.screens.FontListAdapter;

/**
 * Passes a font row click to the adapter's listener.
 */
public final class FontClickListener implements android.view.View.OnClickListener {
    public final FontListAdapter adapter;
    public final FontItem font;

    public FontClickListener(FontListAdapter adapter, FontItem font) {
        this.adapter = adapter;
        this.font = font;
    }

    @Override
    public final void onClick(android.view.View view) {
        ((FontListAdapter.FontListener) this.adapter.extra).onItemClick(this.font);
    }
}
