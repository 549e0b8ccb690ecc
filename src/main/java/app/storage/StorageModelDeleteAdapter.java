package app.storage;

import binding.EntityStatementAdapter;

import sqlite.SqlStatement;

/**
 * Deletes by primary key only; the other fields of the entity are ignored.
 */
public final class StorageModelDeleteAdapter extends EntityStatementAdapter {

    public StorageModelDeleteAdapter(int onConflict) {
        super(onConflict);
    }

    @Override
    public String getSql() {
        return "DELETE FROM `StorageModel` WHERE `id` = ?";
    }

    @Override
    public void bindArgs(SqlStatement statement, Object entity) {
        StorageModel value = (StorageModel) entity;
        statement.bindLong(1, value.getId());
    }
}
