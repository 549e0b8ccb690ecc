/*
 * Immutable set of values for one list entry with value equality: two entries are equal only when
 * id and all eight constructor fields match, and hashCode uses the same fields.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

public final class ListItemModel extends BaseModel {

    public final String author;
    public final String filename;
    public final long modifiedDate;
    public final String subfolder;
    public final String tags;
    public final String title;
    public final int type;
    public final int wordCount;

    public ListItemModel(String title, String author, String tags, int wordCount, long modifiedDate, String filename, String subfolder, int type) {
        this.title = title;
        this.author = author;
        this.tags = tags;
        this.wordCount = wordCount;
        this.modifiedDate = modifiedDate;
        this.filename = filename;
        this.subfolder = subfolder;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListItemModel that = (ListItemModel) o;
        // filename and subfolder are compared with their own equals, so both must be non-null on
        // this object or the call throws NullPointerException; title, author and tags may be null.
        return id == that.id && wordCount == that.wordCount && modifiedDate == that.modifiedDate && filename.equals(that.filename) && subfolder.equals(that.subfolder) && type == that.type && Objects.equals(title, that.title) && Objects.equals(author, that.author) && Objects.equals(tags, that.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, wordCount, modifiedDate, title, author, tags, filename, subfolder, type);
    }
}
