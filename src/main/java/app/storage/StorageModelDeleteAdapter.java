package app.storage;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

/**
 * Deletes by primary key only; the other fields of the entity are ignored.
 */
public final class StorageModelDeleteAdapter extends EntityInsertAdapter {

    public StorageModelDeleteAdapter(int onConflict) {
        super(onConflict);
    }

    @Override
    public String getSql() {
        return "DELETE FROM `StorageModel` WHERE `id` = ?";
    }

    @Override
    public void bindArgs(SQLiteStatement statement, Object entity) {
        StorageModel value = (StorageModel) entity;
        statement.bindLong(1, value.getId());
    }
}
