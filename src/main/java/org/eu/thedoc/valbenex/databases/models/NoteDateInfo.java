/*
 * Holder for one note's id and dates, filled by ModelQueryByType type 1.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class NoteDateInfo {
    public long noteId;
    public String modifiedDate;
    public long date;
}
