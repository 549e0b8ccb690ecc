/*
 * Runs the raw query's SQL on a connection and maps every result row to a StorageModel, returning
 * them all as a list. The query's own binding function fills the parameters before the first step,
 * and the statement is closed in finally.
 */
package app.storage;

import androidx.room.RoomRawQuery;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class SelectAllStorageModels implements Function1
{

    public final RoomRawQuery query;

    public SelectAllStorageModels(RoomRawQuery query){
        this.query = query;
    }

    @Override
    public Object invoke(Object o)
    {
        SQLiteConnection _db = (SQLiteConnection) o;
        SQLiteStatement _stmt = _db.prepare(query.getSql());

        query.getBindingFunction().invoke(_stmt);
        try {
            final List<StorageModel> _result = new ArrayList<>();
            while (_stmt.step()) {
                final StorageModel _item;
                _item = new StorageModel();

                // Columns are read by position, so the query's SELECT list must give id, title,
                // parent, uri, type, last-modified, size and totalSize in that order. The id is
                // narrowed from long to int.
                final int _tmpId = (int)_stmt.getLong(0);
                _item.setId(_tmpId);

                if (_stmt.isNull(1)) {
                    _item.setTitle(null);
                } else {
                    _item.setTitle(_stmt.getText(1));
                }

                if (_stmt.isNull(2)) {
                    _item.setParent(null);
                } else {
                    _item.setParent(_stmt.getText(2));
                }

                if (_stmt.isNull(3)) {
                    _item.setUri(null);
                } else {
                    _item.setUri(_stmt.getText(3));
                }

                if (_stmt.isNull(4)) {
                    _item.setType(null);
                } else {
                    _item.setType(_stmt.getText(4));
                }

                // These three are read without a null check, which matches their NOT NULL columns
                // in the schema.
                _item.setLastModified(_stmt.getLong(5));
                _item.setSize(_stmt.getLong(6));
                _item.totalSize = (_stmt.getLong(7));
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

}
