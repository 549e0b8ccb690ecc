package org.eu.thedoc.bibtex.databases.models;

public final class BibTexStyleDeleteAdapter extends mb.h_2 {

    @Override
    public final void f0(final androidx.sqlite.SQLiteStatement stmt, final Object value) {
        // Only the id is bound; other fields are ignored, and an id not in the table deletes
        // nothing.
        stmt.k(1, ((ThemeModel) value).getId());
    }

    @Override
    public final String i0() {
        return "DELETE FROM `BibTexStyleModel` WHERE `id` = ?";
    }

    public BibTexStyleDeleteAdapter(int kind) {
        super(kind);
    }
}
