package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import dbutil.CursorUtil;
import functions.DbFunction;
import sqlite.SqliteDatabase;
import sqlite.SqliteStatement;

/**
 * Loads every date-sync row. An empty table gives an empty list.
 */
public final class DateSyncQuery implements DbFunction {

    @Override
    public Object apply(Object db) {
        SqliteStatement _stmt = ((SqliteDatabase) db).compileStatement("SELECT * from datesyncmodel");

        try {
            // Columns are resolved by name, so the table's column order does not matter. A missing
            // column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_stmt, "filepath");
            final int _cursorIndexOfClientLastDate = CursorUtil.getColumnIndexOrThrow(_stmt, "clientLastDate");
            final int _cursorIndexOfServerLastDate = CursorUtil.getColumnIndexOrThrow(_stmt, "serverLastDate");

            final List<DateSyncModel> _result = new ArrayList<DateSyncModel>();
            while (_stmt.step()) {
                final DateSyncModel _item;
                _item = new DateSyncModel();
                final long _tmpId;
                _tmpId = _stmt.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpFilepath;
                // Only filepath may be null. The id and both dates are read as primitive longs.
                if (_stmt.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _stmt.getString(_cursorIndexOfFilepath);
                }
                _item.filepath = _tmpFilepath;
                final long _tmpClientLastDate;
                _tmpClientLastDate = _stmt.getLong(_cursorIndexOfClientLastDate);
                _item.clientLastDate = _tmpClientLastDate;
                final long _tmpServerLastDate;
                _tmpServerLastDate = _stmt.getLong(_cursorIndexOfServerLastDate);
                _item.serverLastDate = _tmpServerLastDate;
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
