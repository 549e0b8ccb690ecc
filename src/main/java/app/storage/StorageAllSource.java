/*
 * Paging source over the storage table that keeps its DAO, so each page conversion runs on that
 * DAO's Room database. The base class supplies limit and offset. The table name given to the
 * constructor is what Room watches to invalidate the source.
 */
package app.storage;

import java.util.List;

import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;

/**
 * Source returned by pagingSource(). Each load reads the rows of its query with
 * SelectAllStorageModels, against the DAO's database.
 */
public final class StorageAllSource extends androidx.room.paging.LimitOffsetPagingSource<StorageModel> {
    public final StorageDaoImpl dao;

    public StorageAllSource(StorageDaoImpl daoImpl, RoomRawQuery sqLiteQuery, RoomDatabase roomDatabase,
            String... tempSelectArgs) {
        super(sqLiteQuery, roomDatabase, tempSelectArgs);
        this.dao = daoImpl;
    }

    @Override
    public final Object convertRows(RoomRawQuery sqLiteQuery, int i,
            kotlin.coroutines.Continuation<? super List<? extends StorageModel>> continuation) {
        final SelectAllStorageModels rowMapper = new SelectAllStorageModels(sqLiteQuery);
        // The page is read read-only and outside a transaction, suspending until the mapper
        // returns the page's models.
        return androidx.room.util.DBUtil.performSuspending(this.dao.database, true, false, rowMapper, continuation);
    }
}
