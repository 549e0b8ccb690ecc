package org.eu.thedoc.valbenex.databases.models;

import functions.DbFunction;
import sqlite.SqliteDatabase;
import sqlite.SqliteStatement;

/**
 * Returns the number of image rows that have a non-null id.
 */
public final class ImageCountQuery implements DbFunction {

    @Override
    public Object apply(Object db) {
        SqliteStatement _stmt = ((SqliteDatabase) db).compileStatement("SELECT COUNT(id) FROM imagemodel");

        try {
            final int _tmp;
            // COUNT yields one row. The zero branch only covers a step that returns no row.
            if (_stmt.step()) {
                final int _result;
                _result = (int) (_stmt.getLong(0));
                _tmp = _result;
            } else {
                _tmp = 0;
            }
            return _tmp;
        } finally {
            _stmt.close();
        }
    }
}
