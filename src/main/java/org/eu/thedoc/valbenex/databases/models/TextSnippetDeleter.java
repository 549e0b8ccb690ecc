/*
 * Delete adapter for TextSnippetModel that removes one row by id. The base adapter prepares the
 * SQL from createQuery and calls bind for each entity.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class TextSnippetDeleter extends androidx.room.EntityDeleteOrUpdateAdapter {
    @Override // EntityDeleteOrUpdateAdapter
    protected void bind(androidx.sqlite.SQLiteStatement statement, Object obj) {
        // Each entity must be a StringPairModel, or the cast throws.
        statement.bindLong(1, ((StringPairModel) obj).getId());
    }

    @Override // EntityDeleteOrUpdateAdapter
    protected String createQuery() {
        return "DELETE FROM `TextSnippetModel` WHERE `id` = ?";
    }

    public TextSnippetDeleter(int kind) {
    }
}
