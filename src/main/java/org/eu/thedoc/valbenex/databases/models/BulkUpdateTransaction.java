/*
 * Applies the owning YamlAttributeDaoImpl's deletion adapter to every entity in a list on the
 * connection it is invoked with, and returns handleMultiple's result, the count of affected rows.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class BulkUpdateTransaction implements Function1 {
	public final YamlAttributeDaoImpl owner;
	public final List items;
	public BulkUpdateTransaction(YamlAttributeDaoImpl owner, List entities) {
		this.owner = owner;
		this.items = entities;
	}

	@Override
	public Object invoke(Object db) {
		return owner.__deletionAdapterOfYamlAttributeModel.handleMultiple((SQLiteConnection) db, items);
	}
}
