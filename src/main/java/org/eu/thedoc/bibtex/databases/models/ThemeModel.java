/*
 * Gson-mapped style entry. Every field is marked @Expose with a fixed JSON name, so a Gson set to
 * require @Expose still reads and writes each of them. Equality and hashing depend on href alone,
 * which lets sets and maps collapse entries that share it. categories nests one Category object.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;
import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

/**
 * A style entry; two entries are the same when their href matches.
 */
public final class ThemeModel extends BaseModel {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("titleShort")
    public String titleShort;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dependent")
    public int dependent = 0;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("categories")
    public Category categories;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("updated")
    public String updated;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("href")
    public String href;

    @Override
    public int hashCode() {
        // Only href is hashed, which keeps hashCode consistent with equals. Entries with a null
        // href all hash alike and compare equal.
        return Objects.hash(href);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so null or any other type is never equal.
        if (o == null || ThemeModel.class != o.getClass()) return false;
        final ThemeModel other = (ThemeModel) o;
        return Objects.equals(href, other.href);
    }

    /**
     * Nested JSON object with a format string and a list of field names. Either stays null when
     * its key is missing from the input.
     */
    public static final class Category {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("format")
        public String format;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("fields")
        public List<String> fields;

    }
}
