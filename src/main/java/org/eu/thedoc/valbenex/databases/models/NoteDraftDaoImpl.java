/*
 * Implements NoteDraftDao by wrapping each operation in a Function1 block and passing it with the
 * database to DBUtil.performBlocking; writes run writable and reads read-only, both inside a
 * transaction. The paging method instead returns a LimitOffsetPagingSource whose pages are
 * converted by a LogEntryListQuery run through performSuspending.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

/**
 * Reads and writes the NoteDraftModel table using NoteDraftModel entities. Every call runs
 * through androidx.room.util.DBUtil.performBlocking on database.
 */
public final class NoteDraftDaoImpl implements NoteDraftDao {
    public final androidx.room.RoomDatabase database;
    public final NoteDraftInsertAdapter insertAdapter;
    public final NoteDraftDeleteAdapter deleteAdapter;


    public NoteDraftDaoImpl(AppMetaDatabase logDatabase) {
        this.database = logDatabase;
        this.insertAdapter = new NoteDraftInsertAdapter(27);
        this.deleteAdapter = new NoteDraftDeleteAdapter(26);
    }

    @Override
    // org.eu.thedoc.valbenex.databases.models.NoteDraftDao
    public final int delete(NoteDraftModel dto) {
        // The block's Integer result is unboxed to the int returned here; deleteAllModels below
        // does the same.
        TransactionBlock transactionBlock = new TransactionBlock(this, dto, 0);
        return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, transactionBlock);
    }

    @Override
    // org.eu.thedoc.valbenex.databases.models.NoteDraftDao
    public final int deleteAllModels(List<NoteDraftModel> entities) {
        DaoFunction daoFunction = new DaoFunction(this, entities, 0);
        return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, daoFunction);
    }

    @Override
    // org.eu.thedoc.valbenex.databases.models.NoteDraftDao
    public final List<NoteDraftModel> getAll() {
        ModelQueryByType modelQueryByType = new ModelQueryByType(0);
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, modelQueryByType);
    }

    @Override
    // org.eu.thedoc.valbenex.databases.models.NoteDraftDao
    public final androidx.paging.PagingSource<Integer, NoteDraftModel> pagingSourceByTitle(String search) {
        // The binder puts the same search text in both placeholders and adds no wildcards, so
        // callers must include them: "%note%" matches any timestamp or message containing note,
        // while "note" matches only that exact value. A null search binds NULL, which LIKE never
        // matches.
        NoteDraftSearchBinder noteDraftSearchBinder = new NoteDraftSearchBinder(search);
        // Results come newest timestamp first.
        String sql = "SELECT * FROM NoteDraftModel WHERE `timestamp` LIKE ? OR message LIKE ? ORDER BY timestamp DESC";
        androidx.room.RoomRawQuery rawQuery = new androidx.room.RoomRawQuery(sql, noteDraftSearchBinder);
        // Naming the NoteDraftModel table lets the paging source invalidate and reload when that
        // table changes.
        return new androidx.room.paging.LimitOffsetPagingSource<NoteDraftModel>(rawQuery, this.database, "NoteDraftModel") {
            @Override // androidx.room.paging.LimitOffsetPagingSource
            public final Object convertRows(androidx.room.RoomRawQuery query, int i, kotlin.coroutines.Continuation<? super List<? extends NoteDraftModel>> continuation) {
                // Each page's query, already limited and offset by the paging source, is converted
                // read-only and outside a transaction.
                return androidx.room.util.DBUtil.performSuspending(database, true, false, new LogEntryListQuery(query), continuation);
            }
        };
    }

    @Override
    // org.eu.thedoc.valbenex.databases.models.NoteDraftDao
    public final long insert(NoteDraftModel dto) {
        // Returns the row id that insertAdapter reports for the new row.
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, connection -> insertAdapter.insertAndReturnId(connection, dto));
    }

    @Override
    // org.eu.thedoc.valbenex.databases.models.NoteDraftDao
    public final List<Long> insertAll(List<NoteDraftModel> entities) {
        // Inserts the whole list in one write transaction and returns the ids the adapter reports.
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, connection -> insertAdapter.insertAndReturnIdsList(connection, entities));
    }

    @Override
    // org.eu.thedoc.valbenex.databases.models.NoteDraftDao
    public final void deleteAll() {
        DeleteNoteDraftsTransaction deleteNoteDraftsTransaction = new DeleteNoteDraftsTransaction();
        // The block's result is ignored, since deleteAll returns nothing.
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, deleteNoteDraftsTransaction);
    }
}
