package org.eu.thedoc.valbenex.databases.models;

import serial.AbstractCodec;
import androidx.sqlite.SQLiteStatement;

/**
 * Deletes by id only. Every other field of the entity is ignored.
 */
public final class DateSyncDeleteAdapter extends AbstractCodec {

    @Override
    public final void bindArgs(SQLiteStatement stmt, Object entity) {
        final TagModel _entity = (TagModel) entity;
        // Unlike the insert, 0 is not turned into NULL here.
        stmt.bindLong(1, _entity.id);
    }

    @Override
    public final String getSql() {
        return "DELETE FROM `DateSyncModel` WHERE `id` = ?";
    }

    public DateSyncDeleteAdapter(int i) {
        super(i);
    }

}
