/*
 * Builds and binds the insert-or-replace statement for a StorageModel, writing all eight columns
 * in the order of the query's column list.
 */
package app.storage;


import androidx.sqlite.SQLiteStatement;

public final class StorageModelInsertAdapter extends androidx.room.EntityInsertAdapter {

    public StorageModelInsertAdapter(int onConflict) {
    }

    @Override
    protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh id. A model with id 0
        // gets the next id, while one with id 7 replaces row 7. A uri already held by another row
        // also replaces that row through the unique index.
        return "INSERT OR REPLACE INTO `StorageModel` (`totalSize`,`title`,`parent`,`type`,`last-modified`,`uri`,`size`,`id`) " +
               "VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    protected void bind(SQLiteStatement statement, Object entity) {

        StorageModel value = (StorageModel) entity;
        // Parameters 1 to 8 follow the column list exactly, and text fields bind NULL when unset.
        statement.bindLong(1, value.totalSize);

        if (value.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, value.getTitle());
        }

        if (value.getParent() == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, value.getParent());
        }

        if (value.getType() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, value.getType());
        }

        statement.bindLong(5, value.getLastModified());

        if (value.getUri() == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, value.getUri());
        }

        statement.bindLong(7, value.getSize());
        statement.bindLong(8, value.getId());
    }
}
