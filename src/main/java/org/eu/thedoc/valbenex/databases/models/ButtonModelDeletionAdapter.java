/*
 * Deletes one ButtonModel row per entity by binding its id to the single placeholder; the
 * constructor argument is not kept and has no effect.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.sqlite.SQLiteStatement;

public final class ButtonModelDeletionAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {
    public ButtonModelDeletionAdapter(int i) {
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `ButtonModel` WHERE `id` = ?";
    }

    @Override
    protected void bind(SQLiteStatement statement, Object model) {
        statement.bindLong(1, ((ButtonModel) model).getId());
    }
}
