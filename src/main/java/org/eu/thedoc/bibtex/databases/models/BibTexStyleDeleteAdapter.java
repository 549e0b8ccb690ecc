/*
 * Deletes a style row by its id alone, taken from a ThemeModel; other fields are ignored, and
 * values that are not ThemeModel fail at the cast.
 */
package org.eu.thedoc.bibtex.databases.models;

public final class BibTexStyleDeleteAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {

    @Override
    protected void bind(final androidx.sqlite.SQLiteStatement stmt, final Object value) {
        stmt.bindLong(1, ((ThemeModel) value).getId());
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `BibTexStyleModel` WHERE `id` = ?";
    }

    public BibTexStyleDeleteAdapter(int kind) {
    }
}
