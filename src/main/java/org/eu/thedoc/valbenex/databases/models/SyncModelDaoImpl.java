/*
 * Implements DateSyncDao by handing each call to a connection callback that Room's blocking helper
 * runs against the sync database. insertAll uses the insert adapter built in the constructor
 * directly. The other operations pass this DAO, the argument or nothing to separate callback
 * objects.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.SyncDatabase_Impl;


/**
 * Every operation runs through androidx.room.util.DBUtil.performBlocking with this database. Writes pass false as the second
 * argument, and only getAll passes true.
 */
public final class SyncModelDaoImpl implements DateSyncDao {
    public final SyncDatabase_Impl database;
    public final DateSyncInsertAdapter insertAdapter;
    public final DateSyncDeleteAdapter deleteAdapter;

    public SyncModelDaoImpl(SyncDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new DateSyncInsertAdapter(27);
        this.deleteAdapter = new DateSyncDeleteAdapter(26);
    }

    @Override
    public final int deleteAllModels(final List<DateSyncModel> objs) {
        // The callback's result is cast to Integer and unboxed, so it must be a non-null Integer.
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new DaoCallAdapter(this, objs, 0))).intValue();
    }

    @Override
    public final void deleteAll() {
        // The callback's result, whatever it is, is discarded.
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new DateSyncClearQuery());
    }

    @Override
    public final int delete(DateSyncModel obj) {
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new ListArgsExecutor(0, this, obj))).intValue();
    }

    @Override
    public final long insert(DateSyncModel obj) {
        // The callback's result is unboxed, so it must be a non-null Long.
        return ((Long) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new DbActionRunner(this, obj))).longValue();
    }

    @Override
    public final List<Long> insertAll(final List<DateSyncModel> objs) {
        // Room's insertAndReturnIdsList gives one row id per model, in list order.
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, connection -> insertAdapter.insertAndReturnIdsList(connection, objs));
    }

    @Override
    public final List<DateSyncModel> getAll() {
        // The query object's result is cast to a List without a check.
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new DateSyncQuery());
    }
}
