package org.eu.thedoc.gallery.screens;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Both checks use plain string equality on the URIs, and the items must be non-null strings.
 */
public final class GalleryItemCallback extends
        DiffUtil.ItemCallback<String> {

    @Override
    public final boolean areItemsTheSame(String oldItem, String newItem) {
        String oldString = (String) oldItem;
        String newString = (String) newItem;
        return oldString.equals(newString);
    }

    @Override
    public final boolean areContentsTheSame(String oldItem, String newItem) {
        String oldUri = (String) oldItem;
        String newUri = (String) newItem;
        return oldUri.equals(newUri);
    }
}
