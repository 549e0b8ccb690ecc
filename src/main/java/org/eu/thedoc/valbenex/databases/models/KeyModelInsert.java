/*
 * Binds a KeyModel to an INSERT OR REPLACE on KeyModel: name, then rank into mMetaState, version
 * into mKeycode and id last.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.sqlite.SQLiteStatement;

public final class KeyModelInsert extends androidx.room.EntityInsertAdapter {
    @Override
    protected void bind(SQLiteStatement sqlStatement, Object obj) {
        KeyModel noteKey = (KeyModel) obj;
        String str = noteKey.name;
        if (str == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindText(1, str);
        }
        sqlStatement.bindLong(2, noteKey.rank);
        sqlStatement.bindLong(3, noteKey.version);
        sqlStatement.bindLong(4, noteKey.getId());
    }

    @Override
    protected String createQuery() {
        // nullif stores NULL in place of an id of 0 (id 0 gives NULL, id 7 gives 7). OR REPLACE
        // lets the new row displace any row it conflicts with.
        return "INSERT OR REPLACE INTO `KeyModel` (`name`,`mMetaState`,`mKeycode`,`id`) VALUES (?,?,?,nullif(?, 0))";
    }

    public KeyModelInsert(int i) {
    }
}
