/*
 * Fetches one page of up to 1500 rows from the image full-text table, ordered by docid, and
 * returns each row's lastModified and path as a UidTimestamp. Later pages come from building it
 * with a larger offset.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ImageFtsPageQuery implements Function1 {

    public final int offset;

    @Override
    public Object invoke(Object db) {
        final int _tmpOffset;
        _tmpOffset = this.offset;
        final SQLiteStatement sqliteStatement = ((SQLiteConnection) db).prepare("SELECT lastModified, path FROM imagemodelfts ORDER BY docid LIMIT ? OFFSET ?");
        // The page size is fixed, so with offset 3000 the query returns rows 3001 to 4500 in docid
        // order; a short or empty list marks the end.
        long _tmpLimit = 1500;

        try {
            int _argIndex = 1;
            sqliteStatement.bindLong(_argIndex, _tmpLimit);
            _argIndex = 2;
            sqliteStatement.bindLong(_argIndex, _tmpOffset);
            final List<UidTimestamp> _result;
            _result = new ArrayList<>();
            while (sqliteStatement.step()) {
                final UidTimestamp _item;
                _item = new UidTimestamp();
                final Long _tmpTimestamp;
                // Columns are read by position: 0 is lastModified, kept as a nullable Long so that
                // NULL stays null, and 1 is path.
                if (sqliteStatement.isNull(0)) {
                    _tmpTimestamp = null;
                } else {
                    _tmpTimestamp = sqliteStatement.getLong(0);
                }
                _item.timestamp = _tmpTimestamp;
                final String _tmpUid;
                if (sqliteStatement.isNull(1)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = sqliteStatement.getText(1);
                }
                _item.uid = _tmpUid;
                _result.add(_item);
            }
            return _result;
        } finally {
            sqliteStatement.close();
        }
    }

    public ImageFtsPageQuery(int i) {
        this.offset = i;
    }
}
