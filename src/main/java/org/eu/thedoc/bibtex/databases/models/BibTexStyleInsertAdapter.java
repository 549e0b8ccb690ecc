/*
 * Binds a ThemeModel to the INSERT OR REPLACE statement for BibTexStyleModel, one parameter per
 * column in the order listed in createQuery, with each null string bound as NULL. Bind positions 1
 * to 8 must stay aligned with that column list, or values land in the wrong columns.
 */
package org.eu.thedoc.bibtex.databases.models;

public final class BibTexStyleInsertAdapter extends androidx.room.EntityInsertAdapter {

    @Override
    protected void bind(final androidx.sqlite.SQLiteStatement stmt, final Object o) {
        final ThemeModel value = (ThemeModel) o;
        final String title = value.title;
        if (title == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindText(1, title);
        }
        final String titleShort = value.titleShort;
        if (titleShort == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindText(2, titleShort);
        }
        final String name = value.name;
        if (name == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindText(3, name);
        }
        // dependent is stored as an integer; the DAO's search and categories queries only see rows
        // where it is 0.
        stmt.bindLong(4, value.dependent);
        final ThemeModel.Category categories = value.categories;
        // categories is turned into a string by com.google.gson.Gson and stored in the `category` column that
        // findByName and the categories query read.
        final String categoriesJson = new com.google.gson.Gson().toJson(categories);
        if (categoriesJson == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindText(5, categoriesJson);
        }
        final String updated = value.updated;
        if (updated == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindText(6, updated);
        }
        final String href = value.href;
        if (href == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindText(7, href);
        }
        // The id goes last, and nullif turns an id of 0 into NULL so the table can assign a new
        // id, while a nonzero id is written as given and OR REPLACE replaces a row that conflicts
        // with it.
        stmt.bindLong(8, value.getId());
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `BibTexStyleModel` (`title`,`titleShort`,`name`,`dependent`,`category`,`updated`,`href`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
    }

    public BibTexStyleInsertAdapter(int kind) {
    }
}
