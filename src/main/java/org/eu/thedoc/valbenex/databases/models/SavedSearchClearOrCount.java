/*
 * Runs one of two fixed SQL statements on a SQLite connection, chosen by the mode given at
 * construction. Mode 0 returns null after its delete, and every other mode returns an Integer
 * count; in both cases the prepared statement is closed in finally.
 */
package org.eu.thedoc.valbenex.databases.models;

/**
 * Mode 0 clears all saved searches; any other mode counts the storage entries.
 */
public final class SavedSearchClearOrCount implements kotlin.jvm.functions.Function1 {
	public final int mode;
	
	public SavedSearchClearOrCount(int mode) {
		this.mode = mode;
	}
	
	@Override
	public final Object invoke(Object object) {
		switch (mode) {
			case 0: {
				androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) object;
				final String sql = "DELETE FROM savedsearchmodel";
				final androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(sql);
				try {
					// A single step executes the DELETE; it produces no rows to read.
					_stmt.step();
				} finally {
					_stmt.close();
				}
				return null;
			}
			default: {
				androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) object;
				final String sql = "SELECT COUNT(id) FROM StorageModel";
				final androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(sql);
				try {
					final int _result;
					// COUNT always yields one row, so the else branch returning 0 only guards
					// against an empty step result.
					if (_stmt.step()) {
						final int _tmpCount;
						// The count arrives as a long and is narrowed to int before it is boxed as
						// the return value.
						_tmpCount = (int) (_stmt.getLong(0));
						_result = _tmpCount;
					} else {
						_result = 0;
					}
					return _result;
				} finally {
					_stmt.close();
				}
			}
		}
	}
}
