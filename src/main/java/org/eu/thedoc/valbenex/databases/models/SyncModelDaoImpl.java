package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.SyncDatabase_Impl;

import transactions.ListTransaction;

/**
 * Every operation runs through androidx.room.util.DBUtil.f with this database. Writes pass false as the second
 * argument, and only getAll passes true.
 */
public final class SyncModelDaoImpl implements TagDao {
    public final SyncDatabase_Impl database;
    public final DateSyncInsertAdapter insertAdapter;
    public final DateSyncDeleteAdapter deleteAdapter;

    public SyncModelDaoImpl(SyncDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new DateSyncInsertAdapter(27);
        this.deleteAdapter = new DateSyncDeleteAdapter(26);
    }

    /**
     * Each transaction must return exactly the type cast to below (Integer, Long or List), or the
     * cast throws ClassCastException.
     */
    @Override
    public final int deleteAllModels(final List<TagModel> objs) {
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new SyncModelsTransaction(this, objs, 0))).intValue();
    }

    @Override
    public final void deleteAll() {
        // The transaction result is discarded.
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new SyncClearTransaction());
    }

    @Override
    public final int delete(Object obj) {
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new SyncModelTransaction(0, this, (TagModel) obj))).intValue();
    }

    @Override
    public final long insert(Object obj) {
        return ((Long) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new SyncInsertTransaction(this, (TagModel) obj))).longValue();
    }

    @Override
    public final List<Long> insertAll(final List<TagModel> objs) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new ListTransaction(2, this, objs));
    }

    @Override
    public final List<TagModel> getAll() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new SyncQueryAll());
    }
}
