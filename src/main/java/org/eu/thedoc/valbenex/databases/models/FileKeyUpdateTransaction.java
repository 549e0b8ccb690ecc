/*
 * Binds a uid, a path and a last-modified time to parameters 1, 2 and 3 of a prepared statement,
 * in that fixed order, so the statement's placeholders must follow the same order.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class FileKeyUpdateTransaction
		implements kotlin.jvm.functions.Function1 {
	public final String uid;

	public final String path;

	public final long lastModified;

	public FileKeyUpdateTransaction(String uid, String path, long lastModified) {
		this.uid = uid;
		this.path = path;
		this.lastModified = lastModified;
	}

	@Override
	public final Object invoke(Object p0) {
		androidx.sqlite.SQLiteStatement statement = (androidx.sqlite.SQLiteStatement)p0;
		int i = 1;
		String uid2 = uid;
		// A null uid or path is bound as SQL NULL rather than rejected.
		if (uid2 == null) {
            statement.bindNull(i);
		} else {
			statement.bindText(i, uid2);
		}
		i = 2;
		String path2 = path;
		if (path2 == null) {
			statement.bindNull(i);
		} else {
			statement.bindText(i, path2);
		}
		i = 3;
		long lastModified2 = lastModified;
		statement.bindLong(i, lastModified2);
		return Unit.INSTANCE;
	}
}
