/*
 * A pair of strings with an inherited id, whose equality and hash both cover the id and the two
 * strings.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

public final class StringPairModel extends BaseModel {

    public String first = "";
    public String second = "";

    public StringPairModel(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public StringPairModel() {
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StringPairModel that = (StringPairModel) o;
        // The id takes part in equality, so two pairs with the same strings but ids 1 and 2 are
        // not equal.
        boolean ids = this.id == ((StringPairModel) o).id;
        return ids && Objects.equals(first, that.first) && Objects.equals(second, that.second);
    }

    @Override
    public final int hashCode() {
        // The hash covers the same three values as equals, which keeps equal objects hashing
        // alike.
        return Objects.hash(id, first, second);
    }
}
