/*
 * Base screen whose listeners are told when the options menu should be rebuilt.
 */
package org.eu.thedoc.gallery.screens;

import app.ui.base.BibTexScreenTarget;

public abstract class GalleryBaseScreen extends
        BibTexScreenTarget<GalleryBaseScreen.GalleryScreenListener> {

    public interface GalleryScreenListener {
        void onOptionsMenuInvalidated();
    }

}
