/*
 * Tells RecyclerView's DiffUtil that two key-frequency entries are the same item when their keys
 * match, and unchanged only when label and count also match.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class YamlKeyDiffCallback extends DiffUtil.ItemCallback<YamlKeyFrequency> {
    @Override
    public boolean areContentsTheSame(YamlKeyFrequency oldItem, YamlKeyFrequency newItem) {
        // YamlKeyFrequency.equals compares only key, so label and count are compared here as well.
        return oldItem.equals(newItem)
                && Objects.equals(oldItem.label, newItem.label)
                && Objects.equals(oldItem.count, newItem.count);
    }

    @Override
    public boolean areItemsTheSame(YamlKeyFrequency oldItem, YamlKeyFrequency newItem) {
        // Matching by key alone lets a changed count update a row in place instead of replacing
        // it.
        return oldItem.key.equals(newItem.key);
    }
}
