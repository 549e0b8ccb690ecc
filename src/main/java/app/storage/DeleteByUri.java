/*
 * Function run on a database connection that deletes the StorageModel rows whose uri equals the
 * given one and returns null.
 */
package app.storage;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class DeleteByUri implements Function1 {

    public final String uri;

    public DeleteByUri(String uri) {
        this.uri = uri;
    }

    @Override
    public Object invoke(Object o) {

        SQLiteConnection _db = (SQLiteConnection) o;
        SQLiteStatement _stmt = _db.prepare("DELETE FROM StorageModel WHERE uri = (?)");

        try {
            // A null uri binds NULL, and since uri = NULL is never true in SQL, the statement then
            // deletes nothing.
            if (uri == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, uri);
            }
            _stmt.step();
        } finally {
            // Closing in finally releases the statement even when step throws.
            _stmt.close();
        }
        return null;
    }
}
