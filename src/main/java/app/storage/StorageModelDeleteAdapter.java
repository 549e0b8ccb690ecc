/*
 * Builds the statement that deletes one StorageModel row by primary key, binding the entity's id
 * as its only parameter.
 */
package app.storage;


import androidx.sqlite.SQLiteStatement;

public final class StorageModelDeleteAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {

    public StorageModelDeleteAdapter(int onConflict) {
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `StorageModel` WHERE `id` = ?";
    }

    @Override
    protected void bind(SQLiteStatement statement, Object entity) {
        StorageModel value = (StorageModel) entity;
        statement.bindLong(1, value.getId());
    }
}
