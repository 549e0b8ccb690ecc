/*
 * Binds a list of ids to a prepared statement's placeholders, in list order starting at position
 * 1, and returns Unit.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.sqlite.SQLiteStatement;

public final class IdListBinder implements Function1 {

    public final List<Long> ids;

    @Override
    public Object invoke(Object db) {
        final SQLiteStatement sqliteStatement = (SQLiteStatement) db;
        int _argIndex = 1;
        final List<Long> _tmpIds = this.ids;
        // A null list binds a single NULL at position 1, and an empty list binds nothing; with ids
        // [7, null, 9], positions 1 to 3 get 7, NULL and 9.
        if (_tmpIds == null) {
            sqliteStatement.bindNull(_argIndex);
        } else {
            for (Long _item : _tmpIds) {
                if (_item == null) {
                    sqliteStatement.bindNull(_argIndex);
                } else {
                    sqliteStatement.bindLong(_argIndex, _item);
                }
                _argIndex++;
            }
        }
        return Unit.INSTANCE;
    }

    public IdListBinder(List<Long> list) {
        this.ids = list;
    }
}
