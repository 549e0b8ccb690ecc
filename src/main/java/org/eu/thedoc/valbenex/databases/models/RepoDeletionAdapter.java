package org.eu.thedoc.valbenex.databases.models;

/**
 * Deletes one RepoModel row, binding the model's id to the only placeholder.
 */
public final class RepoDeletionAdapter extends mb.h_2 {
    @Override
    public final void f0(androidx.sqlite.SQLiteStatement statement, Object obj) {
        statement.k(1, ((RepositoryModel) obj).getId());
    }

    public RepoDeletionAdapter(int i) {
        super(i);
    }

    @Override
    public final String i0() {
        return "DELETE FROM `RepoModel` WHERE `id` = ?";
    }
}
