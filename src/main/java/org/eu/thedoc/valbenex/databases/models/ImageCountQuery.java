/*
 * Returns the number of image rows with a non-null id, read from a single COUNT query and narrowed
 * to int.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ImageCountQuery implements Function1 {

    @Override
    public Object invoke(Object db) {
        SQLiteStatement _stmt = ((SQLiteConnection) db).prepare("SELECT COUNT(id) FROM imagemodel");

        try {
            final int _count;
            // COUNT always produces one row, so the 0 fallback is reached only if stepping yields
            // nothing.
            if (_stmt.step()) {
                final int _result;
                _result = (int) (_stmt.getLong(0));
                _count = _result;
            } else {
                _count = 0;
            }
            return _count;
        } finally {
            _stmt.close();
        }
    }
}
