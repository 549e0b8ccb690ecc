package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import functions.DbFunction;
import sqlite.SqliteDatabase;
import sqlite.SqliteStatement;

/**
 * Returns every image path in the order the database yields them.
 */
public final class ImagePathsQuery implements DbFunction {

    @Override
    public Object apply(Object db) {
        SqliteStatement _stmt = ((SqliteDatabase) db).compileStatement("SELECT path FROM imagemodel");

        try {
            final List<String> _result;
            _result = new ArrayList<String>();
            while (_stmt.step()) {
                final String _item;
                // Null paths are kept as null entries. An empty table gives an empty list.
                if (_stmt.isNull(0)) {
                    _item = null;
                } else {
                    _item = _stmt.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
