/*
 * Implements NotificationDao by running each query or change on the shared database, mostly
 * through small action objects that receive this DAO, a model list or the notification id. The two
 * adapters are built once in the constructor and kept as public fields.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import androidx.room.util.DBUtil;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import androidx.room.RoomDatabase;

/**
 * Every method blocks on DBUtil.performBlocking and casts its result. getAll is the only call that passes
 * true as the first flag.
 */
public final class NotificationModelDaoImpl implements NotificationDao {
	public final RoomDatabase database;
	public final NotificationOrYamlAttributeInsertionAdapter insertAdapter;
	public final ModelDeletionAdapter deleteAdapter;
	public NotificationModelDaoImpl(AppMetaDatabase database) {
		this.database = database;
		// Both adapters get kind 0; for ModelDeletionAdapter that selects the NotificationModel
		// table and casts each entity to ListItemModel.
		this.insertAdapter = new NotificationOrYamlAttributeInsertionAdapter(0);
		this.deleteAdapter = new ModelDeletionAdapter(0);
	}

	@Override
	public int countById(int notificationId) {
		// The count query runs inline as a lambda, binding notificationId to the single
		// placeholder and closing the statement in finally.
		return DBUtil.performBlocking(database, false, true, _connection -> {
			androidx.sqlite.SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(id) FROM NotificationModel WHERE notificationId = ?");
			try {
				_stmt.bindLong(1, notificationId);
				// COUNT yields one row even when nothing matches, so the 0 fallback applies only
				// if step finds none; the long count is narrowed to int.
				return _stmt.step() ? (int) _stmt.getLong(0) : 0;
			} finally {
				_stmt.close();
			}
		});
	}

	@Override
	public int deleteByNotificationId(int notificationId) {
		return (Integer) DBUtil.performBlocking(database, false, true, new DeleteNotificationAction(notificationId));
	}

	@Override
	public int delete(ListItemModel model) {
		return (Integer) DBUtil.performBlocking(database, false, true, new NotificationQueryAction(this, model));
	}

	@Override
	public int deleteAllModels(List<ListItemModel> models) {
		return (Integer) DBUtil.performBlocking(database, false, true, new DaoDispatchAction(this, models, 0));
	}

	@Override
	public List<ListItemModel> getAll() {
		return (List<ListItemModel>) DBUtil.performBlocking(database, true, true, new NotificationModelLoader());
	}

	@Override
	public long insert(ListItemModel model) {
		return (Long) DBUtil.performBlocking(database, false, true, new TransactionRunner(this, model, 1));
	}

	@Override
	public List<Long> insertAll(List<ListItemModel> notificationModels) {
		return (List<Long>) DBUtil.performBlocking(database, false, true, new TransactionFunction(this, notificationModels, 1));
	}
}
