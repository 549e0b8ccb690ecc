/*
 * DAO for citation styles, built once per BibTexStyleDatabase_Impl. Each blocking method wraps its
 * work in a function object, runs it through DBUtil.performBlocking on the database and casts the
 * boxed result back; the insert and delete adapters made in the constructor are shared by the
 * write functions. Paged search and the categories LiveData instead hand their functions to Room,
 * which reruns them when the BibTexStyleModel table changes.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

import org.eu.thedoc.bibtex.databases.BibTexStyleDatabase_Impl;

import androidx.paging.PagingSource;

import androidx.room.RoomRawQuery;

public final class BibTexStyleDao_Impl
        implements ThemeDao {
    public final BibTexStyleDatabase_Impl database;

    public final BibTexStyleInsertAdapter insertAdapter;

    public final BibTexStyleDeleteAdapter deleteAdapter;

    public BibTexStyleDao_Impl(final BibTexStyleDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new BibTexStyleInsertAdapter(27);
        this.deleteAdapter = new BibTexStyleDeleteAdapter(26);
    }

    @Override
    public final int count() {
        // Reads pass (true, false) to androidx.room.util.DBUtil.f and writes pass (false, true); keep that pairing
        // when adding methods.
        return (Integer) androidx.room.util.DBUtil.performBlocking(database, true, false, new BibTexStyleCountQuery());
    }

    @Override
    public final int delete(ThemeModel model) {
        return (Integer) androidx.room.util.DBUtil.performBlocking(database, false, true, new MixedQueryFunction(0, this, model));

    }

    @Override
    public final int deleteAllModels(List<ThemeModel> models) {
        return (Integer) androidx.room.util.DBUtil.performBlocking(database, false, true, new BibTexStyleDeleteAllCallable(this, models));
    }

    @Override
    public final PagingSource<Integer, ThemeModel> findByName(String query) {
        final StyleQueryBinder _binder = new StyleQueryBinder(query);
        // Matches non-dependent styles whose name, title or category is LIKE the search text, with
        // StyleQueryBinder binding the same text to all three, sorted by name ignoring case; the
        // paging source then reads it page by page by limit and offset.
        final RoomRawQuery _statement = new RoomRawQuery("SELECT * FROM BibTexStyleModel\n" + "WHERE dependent = 0 AND " + " (`name` LIKE ? OR title LIKE ? or category LIKE ?)\n" + "ORDER BY `name`\n" + "COLLATE NOCASE ASC\n", _binder);
        // Naming the table lets the paging source invalidate itself when BibTexStyleModel changes.
        final String[] _tables = {"BibTexStyleModel"};
        return new androidx.room.paging.LimitOffsetPagingSource<ThemeModel>(_statement, database, _tables) {
            @Override
            public final Object convertRows(final RoomRawQuery sql, final int limit, final kotlin.coroutines.Continuation<? super List<? extends ThemeModel>> cont) {
                // Each page's rows are turned into ThemeModel objects by StyleListQuery, run as a
                // read in a suspending call.
                return androidx.room.util.DBUtil.performSuspending(BibTexStyleDao_Impl.this.database, true, false, new StyleListQuery(sql), cont);
            }
        };
    }

    @Override
    public final androidx.lifecycle.LiveData findAll() {
        // While observed, the LiveData reruns the categories query after each change to
        // BibTexStyleModel; false means the query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"BibTexStyleModel"}, false, new BibTexStyleCategoriesQuery());
    }

    @Override
    public final long insert(ThemeModel model) {
        return (Long) androidx.room.util.DBUtil.performBlocking(database, false, true, new ThemeWriteAction(this, model, 0));
    }

    @Override
    public final List<Long> insertAll(List<ThemeModel> models) {
        return (List) androidx.room.util.DBUtil.performBlocking(database, false, true, new ThemeListWriteAction(this, models));

    }
}
