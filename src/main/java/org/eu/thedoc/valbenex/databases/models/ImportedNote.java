/*
 * Plain holder of seven public fields with no methods; each String starts as null and position
 * starts at 0.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class ImportedNote {
    public String path;

    public int position;

    public String label;

    public String summary;

    public String hint;

    public String description;

    public String tag;
}
