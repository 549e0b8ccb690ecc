/*
 * Inserts a list of entities through the owning SavedSearchDaoImpl's insertionAdapter on the
 * connection it is invoked with, and returns the id list that insertAndReturnIdsList produces.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class BulkInsertTransaction implements Function1 {
	public final SavedSearchDaoImpl owner;
	public final List items;
	public BulkInsertTransaction(SavedSearchDaoImpl owner, List entities) {
		this.owner = owner;
		this.items = entities;
	}

	@Override
	public Object invoke(Object db) {
		return owner.insertionAdapter.insertAndReturnIdsList((SQLiteConnection) db, items);
	}
}
