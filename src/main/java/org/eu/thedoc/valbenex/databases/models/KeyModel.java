/*
 * Key record with a name, rank and version; its equality and hash cover those three fields plus
 * the inherited id.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

public final class KeyModel extends BaseModel {
    public String name;
    public int rank;
    public int version;

    public KeyModel() {
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Matching requires the exact same class, and name is compared with Objects.equals, so two
        // null names count as equal.
        if (obj != null && KeyModel.class == obj.getClass()) {
            KeyModel noteKey = (KeyModel) obj;
            return id == noteKey.id && this.rank == noteKey.rank && this.version == noteKey.version && Objects.equals(this.name, noteKey.name);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so models that are equal always
        // produce the same hash.
        return Objects.hash(id, this.name, this.rank, this.version);
    }

    public KeyModel(String name, int rank, int version) {
        this.name = name;
        this.rank = rank;
        this.version = version;
    }
}
