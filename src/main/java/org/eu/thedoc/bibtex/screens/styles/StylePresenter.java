/*
 * Declares the callbacks a style screen sends to its listeners: a chosen style, a search query and
 * a refresh.
 */
package org.eu.thedoc.bibtex.screens.styles;

import org.eu.thedoc.bibtex.databases.models.ThemeModel;

import app.ui.base.BibTexScreenTarget;

public abstract class StylePresenter extends BibTexScreenTarget<StylePresenter.PresenterListener> {

    public interface PresenterListener {
        void onStyleSelected(ThemeModel styleModel);

        void onSearch(String q);

        void onRefresh();
    }

}
