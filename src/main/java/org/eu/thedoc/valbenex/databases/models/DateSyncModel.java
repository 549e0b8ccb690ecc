/*
 * Holds a named date-sync record whose equality and hash depend only on name. Records that differ
 * in date, lastUsed or id still count as equal, and two null names are equal too.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

public final class DateSyncModel {

    public long date;
    public long lastUsed;
    public long id;
    public String name;

    public DateSyncModel() {
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DateSyncModel.class != o.getClass()) return false;
        DateSyncModel tagModel = (DateSyncModel) o;
        return Objects.equals(name, tagModel.name);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(name);
    }

    /**
     * Sets only name; date, lastUsed and id stay 0.
     */
    public DateSyncModel(String name) {
        this.name = name;
    }
}
