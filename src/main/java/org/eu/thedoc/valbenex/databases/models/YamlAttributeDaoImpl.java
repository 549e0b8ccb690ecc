/*
 * Implements YamlAttributeDao over the generated database by running small function objects
 * through Room's DBUtil helpers. Each helper receives the database and flags for read-only and
 * transactional execution. Writes (insert, insertAll, delete, deleteAllModels) run blocking and
 * inside a write transaction, using the insertion and deletion adapters built in the constructor.
 * Reads run blocking, and getPagedAll and observeAll re-run their queries when the
 * yamlattributemodel table changes.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

@SuppressWarnings("unchecked")
public final class YamlAttributeDaoImpl implements YamlAttributeDao {
	public final AppDatabase_Impl __db;
	public final NotificationOrYamlAttributeInsertionAdapter __insertionAdapterOfYamlAttributeModel;
	public final ModelDeletionAdapter __deletionAdapterOfYamlAttributeModel;
	
	public YamlAttributeDaoImpl(AppDatabase_Impl database) {
		this.__db = database;
		this.__insertionAdapterOfYamlAttributeModel = new NotificationOrYamlAttributeInsertionAdapter(1);
		this.__deletionAdapterOfYamlAttributeModel = new ModelDeletionAdapter(1);
	}
	
	@Override
	public final androidx.paging.PagingSource<Integer, YamlAttributeModel> getPagedAll() {
		// The paged query has no parameters, so its binding function does nothing and just returns
		// Unit.
		final kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteStatement, kotlin.Unit> _rawSql = (kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteStatement, kotlin.Unit>) _it -> kotlin.Unit.INSTANCE;
		final String _sql = "SELECT * FROM yamlattributemodel ORDER by name";
		final androidx.room.RoomRawQuery _statement = new androidx.room.RoomRawQuery(_sql, _rawSql);
		final String[] _tableNames = {"yamlattributemodel"};
		// LimitOffsetPagingSource pages the ordered query and uses the table-name array to
		// invalidate itself when yamlattributemodel changes.
		return new androidx.room.paging.LimitOffsetPagingSource<YamlAttributeModel>(_statement, __db, _tableNames) {
			@Override
			public final Object convertRows(androidx.room.RoomRawQuery query,
					int limit, kotlin.coroutines.Continuation<? super List<? extends YamlAttributeModel>> continuation) {
				final AppDatabase_Impl _db = __db;
				// Each page is converted by RepoModelQuery with the page's limited query, running
				// suspended as a read-only transaction.
				return androidx.room.util.DBUtil.performSuspending(_db, true, true, new RepoModelQuery(query, 1), continuation);
			}
		};
	}
	
	@Override
	public final int delete(YamlAttributeModel yamlAttributeModel) {
		// The delete runs as a blocking write (read-only false) inside a transaction, and its
		// Integer result is unboxed to int.
		return (Integer) androidx.room.util.DBUtil.performBlocking(__db, false, true, new DaoDispatchAction(this, yamlAttributeModel, 1));
	}
	
	@Override
	public final int deleteAllModels(List<YamlAttributeModel> objects) {
		return (Integer) androidx.room.util.DBUtil.performBlocking(__db, false, true, new BulkUpdateTransaction(this, objects));
	}
	
	@Override
	public final List<YamlAttributeModel> getAll() {
		// getAll is a blocking read that does not open a transaction, unlike getById.
		return (List<YamlAttributeModel>) androidx.room.util.DBUtil.performBlocking(__db, true, false, new YamlAttributeQuery());
	}
	
	@Override
	public final long insert(YamlAttributeModel yamlAttributeModel) {
		return (Long) androidx.room.util.DBUtil.performBlocking(__db, false, true, new TransactionRunner(this, yamlAttributeModel, 2));
	}
	
	@Override
	public final List<Long> insertAll(List<YamlAttributeModel> objects) {
		return (List<Long>) androidx.room.util.DBUtil.performBlocking(__db, false, true, new TransactionFunction(this, objects, 2));
	}
	
	@Override
	public final androidx.lifecycle.LiveData observeAll() {
		// The LiveData re-runs YamlAttributeByNameQuery inside a transaction whenever the
		// invalidation tracker reports a change to yamlattributemodel.
		return __db.getInvalidationTracker().createLiveData(new String[] {"yamlattributemodel"}, true, new YamlAttributeByNameQuery());
	}
	
	@Override
	public final YamlAttributeModel getById(int id) {
		// A blocking read in a transaction; it returns null when no row has this id.
		return (YamlAttributeModel) androidx.room.util.DBUtil.performBlocking(__db, true, true, new YamlAttributeByIdQuery(id));
	}
}
