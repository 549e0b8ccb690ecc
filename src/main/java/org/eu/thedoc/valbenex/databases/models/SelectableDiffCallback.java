/*
 * Lets a list diff treat two SelectableItem entries as the same item when their keys are equal,
 * and as unchanged only when every field, selection included, matches.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public final class SelectableDiffCallback extends DiffUtil.ItemCallback<SelectableItem> {
    @Override
    public boolean areContentsTheSame(@NonNull SelectableItem oldItem, @NonNull SelectableItem newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(
            @NonNull SelectableItem oldItem,
            @NonNull SelectableItem newItem) {
        // The old item's key must be non-null, since equals is called on it.
        return oldItem.key.equals(newItem.key);
    }
}
