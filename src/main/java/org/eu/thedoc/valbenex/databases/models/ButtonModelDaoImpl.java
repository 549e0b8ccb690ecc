package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import coroutines.ResumeHandle;
import futures.DatabaseFutures;
import org.eu.thedoc.bibtex.databases.models.ThemeWriteAction;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import pages.PageSource;
import roompaging.LimitOffsetSource;
import storage.Database;
import storage.EmptyBinder;
import storage.SqlQuery;

public final class ButtonModelDaoImpl implements ButtonDao {
	public final Database database;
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
	public PageSource<Integer, ButtonModel> getPagingFactory() {
		final EmptyBinder _binder = new EmptyBinder();
		// The query has no arguments, so an empty binder is enough; pages are cut from this SELECT
		// * by the paging source.
		final SqlQuery _statement = new SqlQuery("SELECT * FROM buttonmodel", _binder);
		final String[] _tables = {"buttonmodel"};
		return new LimitOffsetSource<ButtonModel>(_statement, database, _tables) {
			@Override
			public Object queryItems(
					SqlQuery query,
					int itemCount,
					ResumeHandle<? super List<? extends ButtonModel>> continuation) {
				// Each page is read by ModelListQuery with kind 0, the ButtonModel branch, which
				// finds columns by name, so the column order of SELECT * does not matter.
				return DatabaseFutures.executeSuspending(continuation, new ModelListQuery(query, 0), ButtonModelDaoImpl.this.database, true, true);
			}
		};
	}

	@Override
	public int delete(ButtonModel model) {
		// The action's result is unboxed to int, so a null result would throw
		// NullPointerException.
		return (Integer) DatabaseFutures.executeFuture(database, false, true, new WriteItemAction(this, model));
	}

	@Override
	public int deleteAllModels(List<ButtonModel> models) {
		return (Integer) DatabaseFutures.executeFuture(database, false, true, new ThemeWriteAction(this, models, 1));
	}

	@Override
	public List<ButtonModel> getAll() {
		// Only getAll passes true as the first flag; all writes pass false.
		return (List<ButtonModel>) DatabaseFutures.executeFuture(database, true, true, new ButtonModelLoader());
	}

	@Override
	public long insert(ButtonModel model) {
		return (Long) DatabaseFutures.executeFuture(database, false, true, new ReadItemAction(this, model));
	}

	@Override
	public List<Long> insertAll(List<ButtonModel> buttonModels) {
		return (List<Long>) DatabaseFutures.executeFuture(database, false, true, new DeleteItemsAction(this, buttonModels));
	}
}
