/*
 * Inserts a single KeyModel through the owning KeyModelDaoImpl's insertAdapter on the connection
 * it is invoked with, and returns the id that insertAndReturnId gives back.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class KeymapTransaction implements Function1 {
	public final KeyModelDaoImpl owner;
	public final KeyModel keymap;
	public KeymapTransaction(KeyModelDaoImpl owner, KeyModel keymap) {
		this.owner = owner;
		this.keymap = keymap;
	}

	@Override
	public Object invoke(Object db) {
		return owner.insertAdapter.insertAndReturnId((SQLiteConnection) db, keymap);
	}
}
