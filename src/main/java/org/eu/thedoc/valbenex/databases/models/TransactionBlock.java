package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

/**
 * Runs one write with the connection passed to h. The kind decides how dao and argument are cast,
 * so all three must be built to match.
 */
public final class TransactionBlock implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final BaseDao dao;
    public final Object argument;

    public TransactionBlock(BaseDao dao, Object argument, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object object) {
        // kind 0 inserts a single draft model, any other kind hands a list to wp.n_2
        switch (kind) {
            case 0: {
                NoteDraftDao noteDraftDao = (NoteDraftDao) this.dao;
                FileTimestampModel fileTimestampModel = (FileTimestampModel) this.argument;
                androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) object;
                // Returns whatever the adapter's N0 produces for this single model.
                return noteDraftDao.insertAdapter.insertAndReturnId(connection, fileTimestampModel);
            }
            default: {
                wp.n_2 storageDao = (wp.n_2) this.dao;
                List items = (List) this.argument;
                androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) object;
                return storageDao.b.S0(connection, items);
            }
        }
    }
}
