/*
 * Implements ButtonDao by wrapping each operation in a small function object and handing it to
 * Room's DBUtil, which runs it on a connection from the shared database. The two adapters built in
 * the constructor are public fields, and each action object receives this DAO or the query. Reads
 * pass true as the read-only flag and writes pass false. Every call runs inside a transaction and
 * blocks, except the paging source, which suspends.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import org.eu.thedoc.bibtex.databases.models.ThemeWriteAction;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import androidx.paging.PagingSource;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;

public final class ButtonModelDaoImpl implements ButtonDao {
	public final RoomDatabase database;
	public final ButtonModelInsertionAdapter insertAdapter;
	public final ButtonModelDeletionAdapter deleteAdapter;
	public ButtonModelDaoImpl(AppMetaDatabase database) {
		this.database = database;
		this.insertAdapter = new ButtonModelInsertionAdapter(
				27);
		this.deleteAdapter = new ButtonModelDeletionAdapter(
				26);
	}

	@Override
	public PagingSource<Integer, ButtonModel> getPagingFactory() {
		// The query has no parameters, so the binder leaves the statement untouched and returns
		// Unit.
		final kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteStatement, kotlin.Unit> _binder = (kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteStatement, kotlin.Unit>) _it -> kotlin.Unit.INSTANCE;
		final RoomRawQuery _statement = new RoomRawQuery("SELECT * FROM buttonmodel", _binder);
		final String[] _tables = {"buttonmodel"};
		// LimitOffsetPagingSource adds LIMIT and OFFSET to the query for each page and invalidates
		// itself when the buttonmodel table listed in _tables changes.
		return new LimitOffsetPagingSource<ButtonModel>(_statement, database, _tables) {
			@Override
			public Object convertRows(
					RoomRawQuery query,
					int itemCount,
					Continuation<? super List<? extends ButtonModel>> continuation) {
				return DBUtil.performSuspending(ButtonModelDaoImpl.this.database, true, true, new ModelListQuery(query, 0), continuation);
			}
		};
	}

	@Override
	public int delete(ButtonModel model) {
		return (Integer) DBUtil.performBlocking(database, false, true, new WriteItemAction(this, model));
	}

	@Override
	public int deleteAllModels(List<ButtonModel> models) {
		return (Integer) DBUtil.performBlocking(database, false, true, new ThemeWriteAction(this, models, 1));
	}

	@Override
	public List<ButtonModel> getAll() {
		return (List<ButtonModel>) DBUtil.performBlocking(database, true, true, new ButtonModelLoader());
	}

	@Override
	public long insert(ButtonModel model) {
		return (Long) DBUtil.performBlocking(database, false, true, new ReadItemAction(this, model));
	}

	@Override
	public List<Long> insertAll(List<ButtonModel> buttonModels) {
		return (List<Long>) DBUtil.performBlocking(database, false, true, new DeleteItemsAction(this, buttonModels));
	}
}
