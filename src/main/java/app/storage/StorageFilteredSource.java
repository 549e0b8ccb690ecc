package app.storage;

import java.util.List;

import y1.l0_2;
import y1.z_2;

public final class StorageFilteredSource extends c2.i_2<StorageModel> {
    public final StorageDaoImpl dao;

    public StorageFilteredSource(StorageDaoImpl daoImpl, l0_2 sqLiteQuery, z_2 roomDatabase,
            String... tempSelectArgs) {
        super(sqLiteQuery, roomDatabase, tempSelectArgs);
        this.dao = daoImpl;
    }

    /**
     * Source returned by findByParentAndType. Rows are read by DraftLoadFunction, built from the
     * query and 1, rather than by a storage row mapper.
     */
    @Override
    public final Object f(l0_2 sqLiteQuery, int i,
            ee.e_2<? super List<? extends StorageModel>> continuation) {
        final app.drafts.ui.DraftLoadFunction draftLoadFunction = new app.drafts.ui.DraftLoadFunction(
                sqLiteQuery, 1);
        return f2.b_2.g(continuation, draftLoadFunction, this.dao.database, true, false);
    }
}
