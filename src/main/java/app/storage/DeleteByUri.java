package app.storage;

import functions.Transform;

import sqlite.DatabaseConnection;
import sqlite.SqlStatement;

/**
 * Deletes the row with the given uri. The unique index allows at most one match.
 */
public final class DeleteByUri implements Transform {

    public final String uri;

    public DeleteByUri(String uri) {
        this.uri = uri;
    }

    @Override
    public Object apply(Object o) {

        DatabaseConnection _db = (DatabaseConnection) o;
        SqlStatement _stmt = _db.prepare("DELETE FROM StorageModel WHERE uri = (?)");

        try {
            if (uri == null) {
                // A null uri binds NULL. In SQL, "= NULL" is never true, so no row is deleted.
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, uri);
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }
}
