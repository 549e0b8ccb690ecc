/*
 * Tells a RecyclerView list diff that two SortableItemModel entries are the same item when their
 * ids match, and that they are unchanged when equals holds.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public final class NoteDiffCallback extends DiffUtil.ItemCallback<SortableItemModel> {
    @Override
    public boolean areContentsTheSame(
            @NonNull SortableItemModel oldItem,
            @NonNull SortableItemModel newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(
            @NonNull SortableItemModel oldItem,
            @NonNull SortableItemModel newItem) {
        return oldItem.getId() == newItem.getId();
    }
}
