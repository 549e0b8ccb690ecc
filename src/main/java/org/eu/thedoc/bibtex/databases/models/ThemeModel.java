package org.eu.thedoc.bibtex.databases.models;

import java.util.List;
import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

/**
 * A style entry; two entries are the same when their href matches.
 */
public final class ThemeModel extends BaseModel {
    @p9.a_2
    @p9.c_2("title")
    public String title;
    @p9.a_2
    @p9.c_2("titleShort")
    public String titleShort;
    @p9.a_2
    @p9.c_2("name")
    public String name;
    @p9.a_2
    @p9.c_2("dependent")
    public int dependent = 0;
    @p9.a_2
    @p9.c_2("categories")
    public Category categories;
    @p9.a_2
    @p9.c_2("updated")
    public String updated;
    @p9.a_2
    @p9.c_2("href")
    public String href;

    /**
     * Hashes href alone to agree with equals. Change both together, or sets and maps stop finding
     * entries.
     */
    @Override
    public int hashCode() {
        return Objects.hash(href);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ThemeModel.class != o.getClass()) return false;
        final ThemeModel other = (ThemeModel) o;
        return Objects.equals(href, other.href);
    }

    public static final class Category {
        @p9.a_2
        @p9.c_2("format")
        public String format;
        @p9.a_2
        @p9.c_2("fields")
        public List<String> fields;

    }
}
