package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import futures.DatabaseFutures;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import storage.Database;

/**
 * Every method blocks on executeFuture and casts its result. getAll is the only call that passes
 * true as the first flag.
 */
public final class NotificationModelDaoImpl implements NotificationDao2 {
	public final Database database;
	public final NotificationOrYamlAttributeInsertionAdapter insertAdapter;
	public final ModelDeletionAdapter deleteAdapter;
	public NotificationModelDaoImpl(AppMetaDatabase database) {
		this.database = database;
		// The 0 given to ModelDeletionAdapter selects the NotificationModel table.
		this.insertAdapter = new NotificationOrYamlAttributeInsertionAdapter(0);
		this.deleteAdapter = new ModelDeletionAdapter(0);
	}

	@Override
	public int countById(int notificationId) {
		// The boxed result is unboxed to int, so a null result would throw NullPointerException.
		return (Integer) DatabaseFutures.executeFuture(database, false, true, new NotificationQueryAction(notificationId));
	}

	@Override
	public int delete(ListItemModel model) {
		return (Integer) DatabaseFutures.executeFuture(database, false, true, new NotificationDeleteAction(this, model));
	}

	@Override
	public int deleteAllModels(List<ListItemModel> models) {
		return (Integer) DatabaseFutures.executeFuture(database, false, true, new DeleteModelsAction(this, models, 0));
	}

	@Override
	public List<ListItemModel> getAll() {
		return (List<ListItemModel>) DatabaseFutures.executeFuture(database, true, true, new SystemMessageSystemService());
	}

	@Override
	public long insert(ListItemModel model) {
		return (Long) DatabaseFutures.executeFuture(database, false, true, new InsertModelAction(this, model, 1));
	}

	@Override
	public List<Long> insertAll(List<ListItemModel> notificationModels) {
		return (List<Long>) DatabaseFutures.executeFuture(database, false, true, new InsertModelsAction(this, notificationModels, 1));
	}
}
