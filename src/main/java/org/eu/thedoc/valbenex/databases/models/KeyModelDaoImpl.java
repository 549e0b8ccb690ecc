/*
 * Implements KeyDao on the given RoomDatabase by wrapping each operation in a callback that DBUtil
 * runs on a connection. Inserts, deletes and single lookups are blocking calls, the paging source
 * maps rows through a suspending call, and the full list is an invalidation-tracker LiveData. The
 * two adapters built in the constructor are shared by every call on this instance.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.paging.LimitOffsetPagingSource;
import org.eu.thedoc.bibtex.databases.models.BibTexModelQuery;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import androidx.paging.PagingSource;
import androidx.lifecycle.LiveData;
import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;
import app.repo.scan.QueryFunction;

/**
 * DAO for KeyModel rows in the keymodel table.
 */
public final class KeyModelDaoImpl implements KeyDao {
    public final RoomDatabase database;
    public final KeyModelInsert insertAdapter;
    public final KeyModelDeleter updateAdapter;

    public KeyModelDaoImpl(AppMetaDatabase appMetaDatabase) {
        this.database = appMetaDatabase;
        this.insertAdapter = new KeyModelInsert(27);
        this.updateAdapter = new KeyModelDeleter(26);
    }

    @Override
    public final long insert(KeyModel noteKey) {
        // Writes pass (false, true) to DBUtil.performBlocking and reads pass (true, false). New methods
        // should keep the pairing that matches their kind of access.
        return ((Long) DBUtil.performBlocking(this.database, false, true, new KeymapTransaction(this, noteKey))).longValue();
    }

    @Override
    public final List<Long> insertAll(List<KeyModel> list) {
        // The lambda reads list only when DBUtil runs it, and the result is whatever
        // insertAdapter.insertAndReturnIdsList returns for that connection.
        return DBUtil.performBlocking(this.database, false, true, _connection -> insertAdapter.insertAndReturnIdsList(_connection, list));
    }

    @Override
    public final int deleteAllModels(List<KeyModel> list) {
        return ((Integer) DBUtil.performBlocking(this.database, false, true, new ListInsertCallable(this, list))).intValue();
    }

    @Override
    public final int delete(KeyModel noteKey) {
        return ((Integer) DBUtil.performBlocking(this.database, false, true, new QueryFunction(1, this, noteKey))).intValue();
    }

    @Override
    public final void deleteAll() {
        DBUtil.performBlocking(this.database, false, true, new DatabaseTask(0));
    }

    @Override
    public final LiveData getAll() {
        // The LiveData reruns its query whenever Room marks the keymodel table changed; false
        // means the query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"keymodel"}, false, new BibTexModelQuery(1));
    }

    @Override
    public final PagingSource<Integer, KeyModel> getPagingSource() {
        // The SQL has no placeholders, so the binding function binds nothing;
        // LimitOffsetPagingSource adds the paging limits and watches keymodel for changes.
        return new LimitOffsetPagingSource<KeyModel>(new RoomRawQuery("SELECT * FROM keymodel ORDER BY name ASC", (kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteStatement, kotlin.Unit>) _it -> kotlin.Unit.INSTANCE), this.database, new String[]{"keymodel"}) {
            @Override
            public final Object convertRows(RoomRawQuery rawQuery, int i, Continuation<? super List<? extends KeyModel>> continuation) {
                // Each page's rows are mapped by KeyModelListQuery kind 0, which finds columns by
                // name, inside a read-mode suspending call.
                return DBUtil.performSuspending(KeyModelDaoImpl.this.database, true, false, new KeyModelListQuery(rawQuery, 0), continuation);
            }
        };
    }

    @Override
    public final KeyModel getByRange(int i, int i2) {
        // The two ints go unchanged to KeymapByKeycodeQuery, and its result is cast to KeyModel.
        return (KeyModel) DBUtil.performBlocking(this.database, true, false, new KeymapByKeycodeQuery(i, i2));
    }

    @Override
    public final List<KeyModel> getAllSorted() {
        return (List) DBUtil.performBlocking(this.database, true, false, new KeyModelQuery());
    }
}
