/*
 * Sets the bookmark flag of one note, chosen by id, storing true as 1 and false as 0, and returns
 * null once the update has run.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class NoteBookmarkUpdate implements Function1 {

    public final boolean bookmarked;

    public final long noteId;

    @Override
    public Object invoke(Object db) {
        final int _tmpBookmark;
        _tmpBookmark = this.bookmarked ? 1 : 0;
        final long _tmpNoteId;
        _tmpNoteId = this.noteId;
        final SQLiteConnection sqliteDb = (SQLiteConnection) db;
        SQLiteStatement _stmt = sqliteDb.prepare("UPDATE notemodel SET bookmark = ? WHERE id = ?");
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, _tmpBookmark);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, _tmpNoteId);
            // A single step runs the UPDATE; if no note has this id, nothing changes and no error
            // is raised.
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * The id comes first and the flag second.
     */
    public NoteBookmarkUpdate(
            long j,
            boolean z) {
        this.bookmarked = z;
        this.noteId = j;
    }
}
