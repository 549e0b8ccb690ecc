/*
 * Reads every row of the date-sync table into a list of DateSyncModel objects when Room runs it
 * with an open SQLiteConnection. The statement is stepped row by row and is closed in the finally
 * block whether the mapping succeeds or throws.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class DateSyncQuery implements Function1 {

    @Override
    public Object invoke(Object db) {
        SQLiteStatement _stmt = ((SQLiteConnection) db).prepare("SELECT * from datesyncmodel");

        try {
            // Columns are looked up by name, so a missing column throws here, before any row is
            // read; the finally block still closes the statement.
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfFilepath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filepath");
            final int _cursorIndexOfClientLastDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientLastDate");
            final int _cursorIndexOfServerLastDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverLastDate");

            final List<DateSyncModel> _result = new ArrayList<DateSyncModel>();
            while (_stmt.step()) {
                final DateSyncModel _item;
                _item = new DateSyncModel();
                final long _tmpId;
                _tmpId = _stmt.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpFilepath;
                // filepath is nullable, so it is checked before the text is read, and a NULL
                // becomes a null name.
                if (_stmt.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _stmt.getText(_cursorIndexOfFilepath);
                }
                _item.name = _tmpFilepath;
                final long _tmpClientLastDate;
                // clientLastDate lands in date and serverLastDate in lastUsed.
                _tmpClientLastDate = _stmt.getLong(_cursorIndexOfClientLastDate);
                _item.date = _tmpClientLastDate;
                final long _tmpServerLastDate;
                _tmpServerLastDate = _stmt.getLong(_cursorIndexOfServerLastDate);
                _item.lastUsed = _tmpServerLastDate;
                _result.add(_item);
            }
            // An empty table yields an empty list, never null.
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
