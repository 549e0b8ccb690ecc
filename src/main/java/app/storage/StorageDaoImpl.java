/*
 * Implements the storage DAO against one Room database. Each method wraps its SQL work in a small
 * function object and hands it to Room's blocking or suspending runner, with read-only and
 * transaction flags. Single inserts go through the insert adapter and list deletes through the
 * delete adapter. The three listing methods return limit/offset paging sources whose queries put a
 * totalSize subquery beside each row.
 */
package app.storage;

import java.util.List;

import org.eu.thedoc.storage.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.DaoFunction;
import org.eu.thedoc.valbenex.databases.models.FindByUriCallable;
import org.eu.thedoc.valbenex.databases.models.SavedSearchClearOrCount;
import org.eu.thedoc.valbenex.databases.models.TransactionBlock;


import androidx.paging.PagingSource;

import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;

/**
 * Every call runs through androidx.room.util.DBUtil.f or androidx.room.util.DBUtil.g on the same database. Reads pass true as the first
 * flag and writes pass false then true; count alone passes true then false.
 */
public final class StorageDaoImpl implements StorageModelDao {
    /**
     * This is shared by the runners here and by the paging sources, which reach it through this
     * DAO.
     */
    public final RoomDatabase database;
    public final StorageModelInsertAdapter modelAdapter;
    public final StorageModelDeleteAdapter listAdapter;

    public StorageDaoImpl(AppDatabase appDatabase) {
        super();
        this.database = appDatabase;
        this.modelAdapter = new StorageModelInsertAdapter(27);
        this.listAdapter = new StorageModelDeleteAdapter(26);
    }

    @Override // StorageModelDao
    public int delete(StorageModel obj) {
        DaoFunction daoFunction = new DaoFunction(this, obj, 1);
        // The delete runs as a write inside a transaction and returns the block's Integer result
        // unboxed.
        return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, daoFunction);
    }

    @Override // StorageModelDao
    public int deleteAllModels(List<StorageModel> list) {
        // The adapter deletes the whole list on one connection, so under the transaction flag the
        // deletions commit or roll back together.
        final kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteConnection, Integer> deleteAllCallable = connection -> listAdapter.handleMultiple(connection, list);
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, deleteAllCallable);
    }

    @Override // StorageModelDao
    public int count() {
        final SavedSearchClearOrCount savedSearchClearOrCount = new SavedSearchClearOrCount(1);
        // The count is read read-only and without a transaction.
        return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, true, false, savedSearchClearOrCount);
    }

    @Override // StorageModelDao
    public PagingSource<Integer, StorageModel> pagedByFolder(
            String uri) {
        // One pattern fills both placeholders, so totalSize sums exactly the rows the outer query
        // lists. Because uri is matched with LIKE, % and _ act as wildcards; for example,
        // "folder/%" matches every row whose uri starts with "folder/".
        final UriBinder uriBinder = new UriBinder(uri);
        RoomRawQuery query = new RoomRawQuery(
                "SELECT id, title, parent, uri, type, `last-modified`, size,\n(SELECT SUM(size) FROM StorageModel WHERE uri LIKE ?) as `totalSize`\nFROM StorageModel WHERE uri LIKE ? ORDER BY `size` COLLATE NOCASE DESC\n",
                uriBinder);
        // This anonymous source maps rows with the storage row mapper. Naming StorageModel makes
        // Room invalidate the source when that table changes.
        return new androidx.room.paging.LimitOffsetPagingSource<StorageModel>(query, this.database, "StorageModel") {
            @Override
            public final Object convertRows(RoomRawQuery sqLiteQuery, int i,
                    kotlin.coroutines.Continuation<? super List<? extends StorageModel>> continuation) {
                final StorageRowMapper storageRowMapper = new StorageRowMapper(sqLiteQuery);
                // Each page is read read-only, outside a transaction.
                return androidx.room.util.DBUtil.performSuspending(database, true, false, storageRowMapper, continuation);
            }
        };
    }

    @Override // StorageModelDao
    public List<String> getAllUris() {
        final SelectAllUris selectAllUris = new SelectAllUris();
        // Unlike count, this read runs inside a transaction.
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, selectAllUris);
    }

    @Override // StorageModelDao
    public StorageModel findByUri(String uri) {
        final FindByUriCallable findByUriCallable = new FindByUriCallable(uri, 1);
        return (StorageModel) androidx.room.util.DBUtil.performBlocking(this.database, true, true, findByUriCallable);
    }

    @Override // StorageModelDao
    public long insert(StorageModel obj) {
        final kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteConnection, Long> insertCallable = connection -> modelAdapter.insertAndReturnId(connection, obj);
        // Returns the new row id from the insert adapter, written inside a transaction.
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, insertCallable);
    }

    @Override // StorageModelDao
    public List<Long> insertAll(List<StorageModel> list) {
        final TransactionBlock transactionBlock = new TransactionBlock(this, list, 1);
        // The block runs in one write transaction, and its result is returned as the id list.
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, false, true, transactionBlock);
    }

    @Override // StorageModelDao
    public StorageAllSource pagingSource() {
        final DeleteFolderRecords deleteFolderRecords = new DeleteFolderRecords();
        // Rows are ordered by title, ignoring case, and every row repeats the same totalSize sum.
        RoomRawQuery query = new RoomRawQuery(
                "SELECT id, title, parent, uri, type, `last-modified`, size,\n(SELECT SUM(size) FROM StorageModel WHERE type = ?) as `totalSize`\nFROM StorageModel WHERE type = ?\nORDER BY `title` COLLATE NOCASE ASC\n",
                deleteFolderRecords);
        // Passing the table name lets Room invalidate the source when StorageModel changes.
        return new StorageAllSource(this, query, this.database, "StorageModel");
    }

    @Override // StorageModelDao
    public List selectPage(int page) {
        final SelectUriAndSizePage selectUriAndSizePage = new SelectUriAndSizePage(page);
        // The page number is passed to the block unchanged, and the block runs read-only inside a
        // transaction.
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, selectUriAndSizePage);
    }

    @Override // StorageModelDao
    public StorageFilteredSource findByParentAndType(String uri,
            String parent) {
        // Note the argument order: the binder takes parent first and uri second, the reverse of
        // this method's parameters.
        final ParentUriBinder parentUriBinder = new ParentUriBinder(parent, uri);
        // Rows must match parent exactly and uri as a LIKE pattern, and the largest sizes come
        // first.
        RoomRawQuery query = new RoomRawQuery(
                "SELECT id, title, parent, uri, type, `last-modified`, size,\n(SELECT SUM(size) FROM StorageModel WHERE `parent` = ? AND uri LIKE ?) as `totalSize`\nFROM StorageModel WHERE `parent` = ? AND uri LIKE ? ORDER BY `size` COLLATE NOCASE DESC\n",
                parentUriBinder);
        return new StorageFilteredSource(this, query, this.database, "StorageModel");
    }

    @Override // StorageModelDao
    public void deleteByUri(String uri) {
        final DeleteByUri deleteByUri = new DeleteByUri(uri);
        // The block's result is discarded, and the delete runs as a write inside a transaction.
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, deleteByUri);
    }
}
