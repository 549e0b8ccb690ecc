/*
 * Collects the path column of every image row into a list, in the order SQLite returns the rows.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ImagePathsQuery implements Function1 {

    @Override
    public Object invoke(Object db) {
        SQLiteStatement _stmt = ((SQLiteConnection) db).prepare("SELECT path FROM imagemodel");

        try {
            final List<String> _result;
            _result = new ArrayList<String>();
            while (_stmt.step()) {
                final String _item;
                // A NULL path is added as a null entry rather than skipped, so the list size
                // equals the row count.
                if (_stmt.isNull(0)) {
                    _item = null;
                } else {
                    _item = _stmt.getText(0);
                }
                _result.add(_item);
            }
            // An empty table gives an empty list.
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
