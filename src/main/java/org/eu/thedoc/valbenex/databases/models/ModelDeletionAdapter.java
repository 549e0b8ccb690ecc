/*
 * Builds the delete-by-id statement for one of two tables, chosen by the kind fixed at
 * construction.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.sqlite.SQLiteStatement;

public final class ModelDeletionAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {
	// 0 deletes NotificationModel rows, any other value YamlAttributeModel rows.
	public final int kind;
	public ModelDeletionAdapter(int i) {
		// The constructor value only selects the table.
		this.kind = i;
	}

	/**
	 * createQuery and bind must test kind the same way, so a kind of 3, for example, both targets
	 * YamlAttributeModel and casts to it.
	 */
	@Override
	protected String createQuery() { return kind != 0 ? "DELETE FROM `YamlAttributeModel` WHERE `id` = ?"
		: "DELETE FROM `NotificationModel` WHERE `id` = ?"; }
	@Override
	protected void bind(SQLiteStatement statement, Object entity) {
		if (kind != 0) {
			YamlAttributeModel model = (YamlAttributeModel) entity;
			statement.bindLong(1, model.getId());
		} else {
			ListItemModel model = (ListItemModel) entity;
			statement.bindLong(1, model.getId());
		}
	}
}
