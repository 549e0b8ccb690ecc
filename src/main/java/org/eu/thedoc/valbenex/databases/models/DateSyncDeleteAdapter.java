package org.eu.thedoc.valbenex.databases.models;

import serial.AbstractCodec;
import sqlite.SqliteStatement;

/**
 * Deletes by id only. Every other field of the entity is ignored.
 */
public final class DateSyncDeleteAdapter extends AbstractCodec {

    @Override
    public final void bindArgs(SqliteStatement stmt, Object entity) {
        final DateSyncModel _entity = (DateSyncModel) entity;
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
