/*
 * Holds an id, a label, a sort order, a colour id and a mutable selection flag, with value
 * equality over all five.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

public final class ModelIdentity extends BaseModel {
    public boolean selected;
    public final String label;
    public final int sortOrder;
    public final int colorId;

    public ModelIdentity(int id, int sortOrder, int colorId, String label, boolean selected) {
        this.id = id;
        this.selected = selected;
        this.label = label;
        this.sortOrder = sortOrder;
        this.colorId = colorId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ModelIdentity.class == obj.getClass()) {
            ModelIdentity modelIdentity = (ModelIdentity) obj;
            // The classes must match exactly, so a subclass never equals a ModelIdentity. selected
            // takes part in equals and hashCode, so an instance stored in a HashSet or used as a
            // HashMap key can no longer be found once selected changes.
            return this.id == modelIdentity.id && this.sortOrder == modelIdentity.sortOrder && this.selected == modelIdentity.selected && Objects.equals(this.label, modelIdentity.label) && Integer.valueOf(this.colorId).equals(modelIdentity.colorId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, Integer.valueOf(this.sortOrder), Boolean.valueOf(this.selected), this.label, Integer.valueOf(this.colorId));
    }
}
