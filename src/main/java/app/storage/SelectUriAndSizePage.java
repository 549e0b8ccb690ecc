/*
 * Reads one page of up to 1500 uri and size pairs from StorageModel, ordered by id and starting at
 * the stored offset, into StorageNameSize items.
 */
package app.storage;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class SelectUriAndSizePage implements Function1 {

    private final static int PAGE_SIZE = 1500;
    public final int offset;

    public SelectUriAndSizePage(int offset){
        this.offset = offset;
    }

    @Override
    public Object invoke(Object o) {

        int offset = this.offset;

        SQLiteConnection _db = (SQLiteConnection) o;
        SQLiteStatement _stmt = _db.prepare("SELECT uri, size FROM storagemodel ORDER BY id LIMIT ? OFFSET ?");
        try {
            // Callers move through pages by raising offset by the page size. For example, offset
            // 3000 returns rows 3001 to 4500 in id order, and a page shorter than 1500 means the
            // last rows were reached.
            long _tmpLimit = PAGE_SIZE;
            _stmt.bindLong(1, _tmpLimit);
            long _tmpOffset = offset;
            _stmt.bindLong(2, _tmpOffset);
            final List<StorageNameSize> _result = new ArrayList<>();
            while (_stmt.step()) {
                final StorageNameSize _item;
                _item = new StorageNameSize();
                if (_stmt.isNull(0)) {
                    _item.name = null;
                } else {
                    _item.name = _stmt.getText(0);
                }
                // size goes into a nullable field, so a NULL comes back as null rather than 0.
                if (_stmt.isNull(1)) {
                    _item.size = null;
                } else {
                    _item.size = _stmt.getLong(1);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

}
