package org.eu.thedoc.gallery.screens;

import androidx.recyclerview.widget.q_2;

/**
 * Both checks use plain string equality on the URIs, and the items must be non-null strings.
 */
public final class GalleryItemCallback extends
        q_2.e_2 {

    @Override
    public final boolean a(Object oldItem, Object newItem) {
        String oldString = (String) oldItem;
        String newString = (String) newItem;
        return oldString.equals(newString);
    }

    @Override
    public final boolean b(Object oldItem, Object newItem) {
        String oldUri = (String) oldItem;
        String newUri = (String) newItem;
        return oldUri.equals(newUri);
    }
}
