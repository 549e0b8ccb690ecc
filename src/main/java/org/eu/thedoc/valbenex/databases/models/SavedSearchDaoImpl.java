/*
 * Implements SavedSearchDao on top of Room's DBUtil. Every write runs through performBlocking with
 * the flags false, true. Every read goes through readRows, which maps columns by name into
 * SortableItemModel. observeAll and observeCount return paging sources registered on both
 * savedsearchmodel and notemodel_fts, and loadAll returns LiveData that is recomputed when either
 * table changes. Only the counting queries add a counter column, which is filled from a full-text
 * match per saved search.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.room.RoomRawQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

/**
 * The saved searches of one notes database: rows of SavedSearchModel, read in `order`, optionally
 * with the number of notes each search matches.
 */
@SuppressWarnings("unchecked")
public final class SavedSearchDaoImpl implements SavedSearchDao {
    public final AppDatabase_Impl database;
    public final SavedSearchModelInserter insertionAdapter;
    public final SavedSearchDeleter deletionAdapter;

    /**
     * The inserter and deleter are built with the numbers 27 and 26.
     */
    public SavedSearchDaoImpl(AppDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new SavedSearchModelInserter(27);
        this.deletionAdapter = new SavedSearchDeleter(26);
    }

    @Override
    public long insert(SortableItemModel model) {
        // DaoCallAdapter receives this DAO, the model and 1, and its result is cast to Long.
        return (Long) DBUtil.performBlocking(database, false, true, new DaoCallAdapter(this, model, 1));
    }

    @Override
    public List<Long> insertAll(List<SortableItemModel> models) {
        // The whole list goes to BulkInsertTransaction in one performBlocking call, and the result
        // is cast to List<Long>.
        return (List<Long>) DBUtil.performBlocking(database, false, true, new BulkInsertTransaction(this, models));
    }

    @Override
    public int delete(SortableItemModel model) {
        // The lambda captures model, and the int that deletionAdapter.handle returns becomes the
        // result of delete.
        return DBUtil.performBlocking(database, false, true, connection -> deletionAdapter.handle(connection, model));
    }

    @Override
    public int deleteAllModels(List<SortableItemModel> models) {
        return DBUtil.performBlocking(database, false, true, connection -> deletionAdapter.handleMultiple(connection, models));
    }

    @Override
    public void deleteAll() {
        // The result of SavedSearchClearOrCount(0) is discarded.
        DBUtil.performBlocking(database, false, true, new SavedSearchClearOrCount(0));
    }

    @Override
    public LimitOffsetPagingSource observeAll() {
        return pagingSource("SELECT * FROM savedsearchmodel ORDER by `order`");
    }

    /**
     * Like observeAll, with the number of notes that match each search in `counter`.
     */
    @Override
    public LimitOffsetPagingSource observeCount() {
        return pagingSource("SELECT id,`query`, `drawable`, `order`, name, sortBoolean, sortOrder, (SELECT COUNT(docid) FROM notemodel_fts\nWHERE notemodel_fts MATCH '' || t1.`query` || '') as `counter` FROM savedsearchmodel AS t1 ORDER by `order`\n");
    }

    @Override
    public androidx.lifecycle.LiveData<List<SortableItemModel>> loadAll() {
        RoomRawQuery query = new RoomRawQuery("SELECT id,`query`, `drawable`, `order`, name, sortBoolean, sortOrder, (SELECT COUNT(docid) FROM notemodel_fts\nWHERE notemodel_fts MATCH '' || t1.`query` || '') as `counter` FROM savedsearchmodel AS t1 ORDER by `order`\n");
        // Both table names are registered, so editing notes, which changes notemodel_fts, updates
        // the counts as well as the list.
        return database.getInvalidationTracker().createLiveData(new String[]{"savedsearchmodel", "notemodel_fts"}, false, connection -> readRows(connection, query));
    }

    private LimitOffsetPagingSource<SortableItemModel> pagingSource(String sql) {
        // Both tables are named, so the paging source is invalidated when either one changes.
        return new LimitOffsetPagingSource<SortableItemModel>(new RoomRawQuery(sql), database, "savedsearchmodel", "notemodel_fts") {
            @Override
            public Object convertRows(RoomRawQuery query, int itemCount, kotlin.coroutines.Continuation<? super List<? extends SortableItemModel>> continuation) {
                // Each page runs readRows with the query the paging source hands in, not the raw
                // SQL given to the constructor.
                return DBUtil.performSuspending(database, true, false, connection -> readRows(connection, query), continuation);
            }
        };
    }

    // Same column mapping as SavedSearchQuery, by column name.
    static List<SortableItemModel> readRows(SQLiteConnection connection, RoomRawQuery query) {
        SQLiteStatement statement = connection.prepare(query.getSql());
        try {
            // The binding function is applied before any column is read, even for queries with no
            // placeholders.
            query.getBindingFunction().invoke(statement);
            // getColumnIndexOrThrow fails when a name is missing, so every query passed here must
            // select all eight of these columns.
            int name = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int uid = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "query");
            int iconName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drawable");
            int position = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "order");
            int counter = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "counter");
            int sortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sortOrder");
            int sortFlag = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sortBoolean");
            int id = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            List<SortableItemModel> result = new ArrayList<>();
            while (statement.step()) {
                SortableItemModel model = new SortableItemModel();
                model.name = statement.isNull(name) ? null : statement.getText(name);
                model.uid = statement.isNull(uid) ? null : statement.getText(uid);
                model.iconName = statement.isNull(iconName) ? null : statement.getText(iconName);
                // position and id are read without isNull checks and cast from long to int.
                model.position = (int) statement.getLong(position);
                // The integer COUNT is read as text, which SQLite converts: a count of 3 is stored
                // as "3" in parentId.
                model.parentId = statement.isNull(counter) ? null : statement.getText(counter);
                model.setSortOrder(statement.isNull(sortOrder) ? null : statement.getText(sortOrder));
                model.setSortFlag(statement.isNull(sortFlag) ? null : (int) statement.getLong(sortFlag));
                model.setId((int) statement.getLong(id));
                result.add(model);
            }
            // With no matching rows, this returns an empty list rather than null.
            return result;
        } finally {
            statement.close();
        }
    }
}
