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
     * Source returned by findByParentAndType. Rows are read by DraftLoadFunction, built from the
     * query and 1, rather than by a storage row mapper.
     */
    @Override
    public final Object convertRows(RoomRawQuery sqLiteQuery, int i,
            kotlin.coroutines.Continuation<? super List<? extends StorageModel>> continuation) {
        final app.drafts.ui.DraftLoadFunction draftLoadFunction = new app.drafts.ui.DraftLoadFunction(
                sqLiteQuery, 1);
        return androidx.room.util.DBUtil.performSuspending(this.dao.database, true, false, draftLoadFunction, continuation);
    }
}
