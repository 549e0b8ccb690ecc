/*
 * Tells the list differ that two entries are the same library when their unique ids match, and
 * unchanged only when every parsed field is equal, so edited rows rebind.
 */
package org.eu.thedoc.basemodule.screens.oss;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public final class LibraryDiffCallback extends DiffUtil.ItemCallback<LibraryInfo> {
    @Override
    public boolean areContentsTheSame(@NonNull LibraryInfo oldItem, @NonNull LibraryInfo newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull LibraryInfo oldItem, @NonNull LibraryInfo newItem) {
        return LibraryInfo.uniqueIdOf(oldItem).equals(LibraryInfo.uniqueIdOf(newItem));
    }
}
