package app.storage;

import java.util.List;

import y1.l0_2;
import y1.z_2;

/**
 * Source returned by pagingSource(). Each load reads the rows of its query with
 * StorageAllRowMapper, against the DAO's database.
 */
public final class StorageAllSource extends c2.i_2<StorageModel> {
    public final StorageDaoImpl dao;

    public StorageAllSource(StorageDaoImpl daoImpl, l0_2 sqLiteQuery, z_2 roomDatabase,
            String... tempSelectArgs) {
        super(sqLiteQuery, roomDatabase, tempSelectArgs);
        this.dao = daoImpl;
    }

    @Override
    public final Object f(l0_2 sqLiteQuery, int i,
            ee.e_2<? super List<? extends StorageModel>> continuation) {
        final StorageAllRowMapper rowMapper = new StorageAllRowMapper(sqLiteQuery);
        return f2.b_2.g(continuation, rowMapper, this.dao.database, true, false);
    }
}
