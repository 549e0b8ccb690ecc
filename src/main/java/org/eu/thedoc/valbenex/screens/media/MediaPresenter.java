/*
 * Declares the media screen's view callbacks as a nested interface, and types this abstract
 * presenter to that interface through its BibTexScreenTarget base, so subclasses supply the
 * behavior for refresh, search, filters and item clicks.
 */
package org.eu.thedoc.valbenex.screens.media;

import app.ui.base.BibTexScreenTarget;

import org.eu.thedoc.valbenex.databases.models.FileModel;

public abstract class MediaPresenter extends BibTexScreenTarget<MediaPresenter.MediaView> {

    /**
     * These callbacks are fanned out by MediaScreen to every registered view.
     */
    public interface MediaView {
        /* View callbacks */
        void onRefresh();

        void onClick(FileModel file);

        void onDecryptRequest(FileModel fileModel, int position);

        void onSearch(String filter);

        void onFilter(String type);

        void onFilterSize(long size);

        void onFilterUnused();

        void onLongClick(FileModel fileModel);

    }
}
