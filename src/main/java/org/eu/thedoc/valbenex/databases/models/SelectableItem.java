/*
 * Pairs a label, a key and a value with a mutable selected flag for a selectable list entry; the
 * three strings are fixed at construction, while selected starts false and can be toggled.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

public final class SelectableItem extends BaseModel {
    public final String label;
    public final String key;
    public final String value;
    public boolean selected = false;

    public SelectableItem(String label, String key, String value) {
        this.label = label;
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectableItem)) return false;
        SelectableItem that = (SelectableItem) o;
        // selected is part of equality, so toggling it makes an item unequal to its earlier state
        // while its key stays the same.
        return selected == that.selected &&
                Objects.equals(label, that.label) &&
                Objects.equals(key, that.key) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, selected, key, value);
    }
}
