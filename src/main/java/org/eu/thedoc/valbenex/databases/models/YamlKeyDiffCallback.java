package org.eu.thedoc.valbenex.databases.models;

import androidx.recyclerview.widget.DiffUtil;

public final class YamlKeyDiffCallback extends DiffUtil.ItemCallback<YamlKeyFrequency> {
    @Override
    public boolean areContentsTheSame(YamlKeyFrequency oldItem, YamlKeyFrequency newItem) {
        // Uses YamlKeyFrequency.equals, which compares only key, so label and count are ignored
        // here too.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(YamlKeyFrequency oldItem, YamlKeyFrequency newItem) {
        // Items match by key; the old item's key must not be null.
        return oldItem.key.equals(newItem.key);
    }
}
