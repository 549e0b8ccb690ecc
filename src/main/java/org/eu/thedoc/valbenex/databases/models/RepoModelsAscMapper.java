/*
 * Loads every visible repository, meaning each row whose hidden column is 0, as a RepositoryModel,
 * ordered by label ascending without regard to ASCII case; it runs as a Room connection block.
 * invoke casts its argument to a SQLiteConnection. query then prepares one fixed statement,
 * resolves its sixteen columns by name, copies each row through the model's setters and closes the
 * statement in finally.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

public final class RepoModelsAscMapper implements kotlin.jvm.functions.Function1 {
    /**
     * The erased cast lets checked exceptions from query leave invoke unwrapped. The return type
     * exists only so that the call site can be written as a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            return query((androidx.sqlite.SQLiteConnection) obj);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private List query(androidx.sqlite.SQLiteConnection it) throws Exception {
        // COLLATE NOCASE folds only ASCII letters, so "alpha", "Beta" and "gamma" sort in that
        // order, while accented capitals may not fold. NULL labels sort first in ascending order.
        androidx.sqlite.SQLiteStatement _cursor = it.prepare("SELECT * FROM repomodel WHERE hidden == 0 ORDER BY label COLLATE NOCASE ASC");
        try {
            // Indexes are resolved once, by name, before the loop. The column order of SELECT *
            // does not matter, but a column missing from repomodel throws here before any row is
            // read.
            int columnIndexOfCachedColumn$RoomPendingEntryInfo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "title");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo2 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "label");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo3 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "uri");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo4 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "defaultText");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo5 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "dateFormat");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo6 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "uidRegex");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo7 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "extension");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo8 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "syncMethod");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo9 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "encryptionMethod");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo10 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "titleOrder");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo11 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "mediaLocation");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo12 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "hidden");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo13 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "bibtex");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo14 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "bibtexFormat");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo15 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "drawable");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo16 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_cursor, "id");
            ArrayList _result = new ArrayList();
            // Each row gets a new RepositoryModel, so the list keeps the query's sort order.
            while (_cursor.step()) {
                RepositoryModel _item = new RepositoryModel();
                // tmp starts as null for each row. It serves as the null title and, unless the
                // drawable column holds text, as the drawable.
                String tmp = null;
                if (_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo)) {
                    _item.setTitle(tmp);
                } else {
                    _item.setTitle(_cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo));
                }
                // Text columns map NULL to null, not to an empty string.
                _item.setLabel(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo2) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo2));
                _item.setUri(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo3) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo3));
                _item.setDefaultText(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo4) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo4));
                _item.setDateFormat(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo5) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo5));
                _item.setUidRegex(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo6) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo6));
                // Column and setter names differ here: extension feeds setDefaultExtension,
                // syncMethod feeds setSyncMechanism and titleOrder feeds setTitleParseOrder.
                _item.setDefaultExtension(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo7) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo7));
                _item.setSyncMechanism(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo8) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo8));
                _item.setEncryptionMethod(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo9) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo9));
                _item.setTitleParseOrder(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo10) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo10));
                _item.setMediaLocation(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo11) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo11));
                // There is no null check. The WHERE clause keeps only rows whose hidden column
                // equals 0, so every returned model gets false.
                _item.setHidden((int) _cursor.getLong(columnIndexOfCachedColumn$RoomPendingEntryInfo12) != 0);
                _item.setBibTex(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo13) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo13));
                _item.setBibTexFormat(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo14) ? null : _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo14));
                if (!_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo15)) {
                    tmp = _cursor.getText(columnIndexOfCachedColumn$RoomPendingEntryInfo15);
                }
                _item.setDrawable(tmp);
                // id is read as a long and narrowed to int; a NULL id reads as 0.
                _item.setId((int) _cursor.getLong(columnIndexOfCachedColumn$RoomPendingEntryInfo16));
                _result.add(_item);
            }
            // The list is empty, not null, when no visible repositories exist.
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
