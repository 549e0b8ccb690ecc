/*
 * Reads the uri column of every StorageModel row into a list, with no ORDER BY, so the order is
 * whatever SQLite returns. NULL uris are kept as null entries, so the list length always equals
 * the row count.
 */
package app.storage;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class SelectAllUris implements Function1 {

    public SelectAllUris() {
    }

    @Override
    public Object invoke(Object o) {

        SQLiteConnection _db = (SQLiteConnection) o;
        SQLiteStatement _stmt = _db.prepare("SELECT uri FROM StorageModel");
        try {
            final List<String> _result = new ArrayList<>();
            while (_stmt.step()) {
                final String _item;
                if (_stmt.isNull(0)) {
                    _item = null;
                } else {
                    _item = _stmt.getText(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

}
