package org.eu.thedoc.bibtex.databases.models;

public final class BibTexStyleInsertAdapter extends androidx.room.EntityInsertAdapter {

    @Override
    protected void bind(final androidx.sqlite.SQLiteStatement stmt, final Object o) {
        final ThemeModel value = (ThemeModel) o;
        final String s_1 = value.title;
        if (s_1 == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindText(1, s_1);
        }
        final String s_2 = value.titleShort;
        if (s_2 == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindText(2, s_2);
        }
        final String s_3 = value.name;
        if (s_3 == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindText(3, s_3);
        }
        // dependent is bound as an integer; the queries filter on dependent = 0.
        stmt.bindLong(4, value.dependent);
        final ThemeModel.Category _tmp = value.categories;
        // categories is turned into a string by com.google.gson.Gson and stored in the `category` column that
        // findByName and the categories query read.
        final String s_4 = new com.google.gson.Gson().toJson(_tmp);
        if (s_4 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindText(5, s_4);
        }
        final String s_5 = value.updated;
        if (s_5 == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindText(6, s_5);
        }
        final String s_6 = value.href;
        if (s_6 == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindText(7, s_6);
        }
        // id goes last so it lands in the nullif(?, 0) slot.
        stmt.bindLong(8, value.getId());
    }

    @Override
    protected String createQuery() {
        // nullif stores an id of 0 as NULL, so with an integer primary key SQLite assigns the id.
        // OR REPLACE overwrites a row that has the same key.
        return "INSERT OR REPLACE INTO `BibTexStyleModel` (`title`,`titleShort`,`name`,`dependent`,`category`,`updated`,`href`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
    }

    public BibTexStyleInsertAdapter(int kind) {
    }
}
