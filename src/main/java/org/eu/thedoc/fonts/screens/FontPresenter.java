/*
 * Base for the font view that fixes FontListener as the callback type of its listeners: clicks,
 * installs, refresh and search.
 */
package org.eu.thedoc.fonts.screens;

import fontdata.FontModel;
import app.ui.base.BibTexScreenTarget;

public abstract class FontPresenter extends BibTexScreenTarget<FontPresenter.FontListener> {

    public interface FontListener {
        void onFontClicked(FontModel item);

        void onInstall(String name, String fontUrl);
        void onRefresh();
        void onSearch(String query);
    }
}
