package app.storage;

import java.util.List;

import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;

public final class StorageFilteredSource extends androidx.room.paging.LimitOffsetPagingSource<StorageModel> {
    public final StorageDaoImpl dao;

    public StorageFilteredSource(StorageDaoImpl daoImpl, RoomRawQuery sqLiteQuery, RoomDatabase roomDatabase,
            String... tempSelectArgs) {
        super(sqLiteQuery, roomDatabase, tempSelectArgs);
        this.dao = daoImpl;
    }

    /**
     * Source returned by findByParentAndType. Rows are read by the storage row mapper, in the
     * column order of the query.
     */
    @Override
    public final Object convertRows(RoomRawQuery sqLiteQuery, int i,
            kotlin.coroutines.Continuation<? super List<? extends StorageModel>> continuation) {
        final StorageRowMapper draftLoadFunction = new StorageRowMapper(sqLiteQuery);
        return androidx.room.util.DBUtil.performSuspending(this.dao.database, true, false, draftLoadFunction, continuation);
    }
}
