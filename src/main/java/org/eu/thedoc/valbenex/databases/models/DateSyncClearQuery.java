/*
 * Deletes every row from the datesyncmodel table when invoked with a SQLite connection, and
 * returns null because there is no result.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class DateSyncClearQuery implements kotlin.jvm.functions.Function1 {
	@Override
	public final Object invoke(Object object) {
		androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) object;
		final String sql = "DELETE FROM datesyncmodel";
		final androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(sql);
		try {
			_stmt.step();
		} finally {
			// The statement is closed in the finally block, so it is released even if step throws.
			_stmt.close();
		}
		return null;
	}
}
