/*
 * Builds the delete statement Room runs for a DateSyncModel row and binds the entity's id as its
 * only parameter, so rows are matched by id alone.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.sqlite.SQLiteStatement;

public final class DateSyncDeleteAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {

    @Override
    protected void bind(SQLiteStatement stmt, Object entity) {
        final DateSyncModel _entity = (DateSyncModel) entity;
        stmt.bindLong(1, _entity.id);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `DateSyncModel` WHERE `id` = ?";
    }

    public DateSyncDeleteAdapter(int i) {
    }

}
