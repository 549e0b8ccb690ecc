/*
 * Treats two gallery entries as the same item, and as unchanged, only when their URI strings are
 * equal, so a changed URI shows as a removal plus an insertion.
 */
package org.eu.thedoc.gallery.screens;

import androidx.recyclerview.widget.DiffUtil;

public final class GalleryItemCallback extends
        DiffUtil.ItemCallback<String> {

    @Override
    public final boolean areItemsTheSame(String oldItem, String newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public final boolean areContentsTheSame(String oldItem, String newItem) {
        return oldItem.equals(newItem);
    }
}
