/*
 * Deletes every repository row whose title equals the given string and returns how many rows the
 * connection reports as changed.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class RepoDeleteByTitle implements Function1 {

    public final String title;

    @Override
    public Object invoke(Object db) {
        final SQLiteConnection sqliteDb = (SQLiteConnection) db;
        SQLiteStatement _stmt = sqliteDb.prepare("DELETE FROM repomodel WHERE title = ?");
        String _tmpTitle = this.title;

        try {
            // A null title binds NULL, and title = NULL matches nothing in SQL, so no row is
            // deleted and the count is 0.
            if (_tmpTitle == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, _tmpTitle);
            }
            _stmt.step();
            return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(sqliteDb);
        } finally {
            _stmt.close();
        }
    }

    public RepoDeleteByTitle(String str) {
        this.title = str;
    }
}
