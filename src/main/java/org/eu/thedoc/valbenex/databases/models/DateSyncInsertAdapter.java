/*
 * Supplies Room with an insert-or-replace statement for DateSyncModel rows and binds each entity's
 * four fields to its placeholders in column order.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.sqlite.SQLiteStatement;

public final class DateSyncInsertAdapter extends androidx.room.EntityInsertAdapter {

    @Override
    protected void bind(SQLiteStatement stmt, Object entity) {
        final DateSyncModel _entity = (DateSyncModel) entity;
        // Positions 1 to 4 must follow the column list in createQuery: name goes to filepath, date
        // to clientLastDate and lastUsed to serverLastDate.
        stmt.bindLong(1, _entity.id);
        final String _tmpFilepath;
        _tmpFilepath = _entity.name;
        if (_tmpFilepath == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindText(2, _tmpFilepath);
        }
        stmt.bindLong(3, _entity.date);
        stmt.bindLong(4, _entity.lastUsed);
    }

    @Override
    protected String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite can assign one, and OR REPLACE overwrites a
        // row that already has the same key.
        return "INSERT OR REPLACE INTO `DateSyncModel` (`id`,`filepath`,`clientLastDate`,`serverLastDate`) VALUES (nullif(?, 0),?,?,?)";
    }

    public DateSyncInsertAdapter(int i) {
    }

}
