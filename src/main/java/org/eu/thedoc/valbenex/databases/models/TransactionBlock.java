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
        // kind 0 deletes a single draft model, any other kind inserts a list of storage rows
        switch (kind) {
            case 0: {
                NoteDraftDaoImpl noteDraftDao = (NoteDraftDaoImpl) this.dao;
                NoteDraftModel fileTimestampModel = (NoteDraftModel) this.argument;
                androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) object;
                // Returns the number of rows the delete adapter removed for this single model.
                return noteDraftDao.deleteAdapter.handle(connection, fileTimestampModel);
            }
            default: {
                app.storage.StorageDaoImpl storageDao = (app.storage.StorageDaoImpl) this.dao;
                List items = (List) this.argument;
                androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) object;
                return storageDao.modelAdapter.insertAndReturnIdsList(connection, items);
            }
        }
    }
}
