package org.eu.thedoc.valbenex.databases.models;

/**
 * Deletes TextSnippetModel rows matched by id alone.
 */
public final class TextSnippetDeleter extends mb.h_2 {
    @Override // mb.h_2
    public final void f0(androidx.sqlite.SQLiteStatement statement, Object obj) {
        // Parameter 1 takes the model's id.
        statement.k(1, ((StringPairModel) obj).getId());
    }

    @Override // mb.h_2
    public final String i0() {
        return "DELETE FROM `TextSnippetModel` WHERE `id` = ?";
    }

    public TextSnippetDeleter(int kind) {
        super(kind);
    }
}
