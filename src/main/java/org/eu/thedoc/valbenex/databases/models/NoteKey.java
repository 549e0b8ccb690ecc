package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

/**
 * Equality covers id, name, rank and version.
 */
public final class NoteKey extends BaseModel {
    public String name;
    public int rank;
    public int version;

    public NoteKey() {
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so subclasses are never equal.
        if (obj != null && NoteKey.class == obj.getClass()) {
            NoteKey noteKey = (NoteKey) obj;
            return id == noteKey.id && this.rank == noteKey.rank && this.version == noteKey.version && Objects.equals(this.name, noteKey.name);
        }
        return false;
    }

    /**
     * Uses the same fields as equals. Changing a field after storing the key in a hash set breaks
     * lookup.
     */
    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(id, this.name, this.rank, this.version);
    }

    public NoteKey(String name, int rank, int version) {
        this.name = name;
        this.rank = rank;
        this.version = version;
    }
}
