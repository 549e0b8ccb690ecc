/*
 * Room delete adapter that removes one RepoModel row, binding the model's id as the only parameter
 * of its DELETE statement.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class RepoDeletionAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {
    @Override
    protected void bind(androidx.sqlite.SQLiteStatement statement, Object obj) {
        statement.bindLong(1, ((RepositoryModel) obj).getId());
    }

    public RepoDeletionAdapter(int i) {
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `RepoModel` WHERE `id` = ?";
    }
}
