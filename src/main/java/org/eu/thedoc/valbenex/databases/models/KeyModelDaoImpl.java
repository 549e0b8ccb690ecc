package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import coroutines.Continuation;
import dbexec.SpanStyle;
import livequery.LiveQuery;
import org.eu.thedoc.bibtex.databases.models.BibTexModelQuery;
import org.eu.thedoc.fonts.utils.FontFilterFunction;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import paging.PagingSource;
import persistence.ObservableResult;
import persistence.RawQuery;
import persistence.ResultSetBinder;
import persistence.RoomDatabase;
import app.repo.scan.QueryFunction;

/**
 * DAO for NoteKey rows in the keymodel table.
 */
public final class KeyModelDaoImpl implements NoteDao {
    public final RoomDatabase database;
    public final KeyModelInsert insertAdapter;
    public final KeyModelDeleter updateAdapter;

    public KeyModelDaoImpl(AppMetaDatabase appMetaDatabase) {
        this.database = appMetaDatabase;
        this.insertAdapter = new KeyModelInsert(27);
        this.updateAdapter = new KeyModelDeleter(26);
    }

    @Override
    public final long insert(Object o) {
        NoteKey noteKey = (NoteKey) o;
        // Writes pass (false, true) to SpanStyle.execute and reads pass (true, false). New methods
        // should keep the pairing that matches their kind of access.
        return ((Long) SpanStyle.execute(this.database, false, true, new KeymapTransaction(this, noteKey))).longValue();
    }

    @Override
    public final List<Long> insertAll(List<NoteKey> list) {
        return (List) SpanStyle.execute(this.database, false, true, new FontFilterFunction(1, this, list));
    }

    @Override
    public final int deleteAllModels(List<NoteKey> list) {
        return ((Integer) SpanStyle.execute(this.database, false, true, new ListInsertCallable(this, list))).intValue();
    }

    @Override
    public final int delete(Object o) {
        NoteKey noteKey = (NoteKey) o;
        return ((Integer) SpanStyle.execute(this.database, false, true, new QueryFunction(1, this, noteKey))).intValue();
    }

    @Override
    public final void deleteAll() {
        SpanStyle.execute(this.database, false, true, new DatabaseTask(0));
    }

    @Override
    public final ObservableResult getAll() {
        // Tied to the keymodel table, so observers get a fresh query whenever that table changes.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"keymodel"}, false, new BibTexModelQuery(1));
    }

    @Override
    public final PagingSource<Integer, NoteKey> getPagingSource() {
        // Pages are ordered by name. The table list must name keymodel for the pages to refresh on
        // change.
        return new LiveQuery<NoteKey>(new RawQuery("SELECT * FROM keymodel ORDER BY name ASC", new ResultSetBinder()), this.database, new String[]{"keymodel"}) {
            @Override
            public final Object queryRows(RawQuery rawQuery, int i, Continuation<? super List<? extends NoteKey>> continuation) {
                // Each page is mapped by KeyModelListQuery kind 0, which reads the columns name,
                // mMetaState, mKeycode and id.
                return SpanStyle.executeSuspend(continuation, new KeyModelListQuery(rawQuery, 0), KeyModelDaoImpl.this.database, true, false);
            }
        };
    }

    @Override
    public final NoteKey getByRange(int i, int i2) {
        return (NoteKey) SpanStyle.execute(this.database, true, false, new KeymapByKeycodeQuery(i, i2));
    }

    @Override
    public final List<NoteKey> getAllSorted() {
        return (List) SpanStyle.execute(this.database, true, false, new KeyModelQuery());
    }
}
