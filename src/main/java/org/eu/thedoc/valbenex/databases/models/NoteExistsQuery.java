/*
 * Checks whether a note with the given id exists, returning a Boolean when invoked with a SQLite
 * connection and always closing the prepared statement.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class NoteExistsQuery implements kotlin.jvm.functions.Function1 {
	public final long noteId;
	
	public NoteExistsQuery(long noteId) {
		this.noteId = noteId;
	}
	
	@Override
	public final Object invoke(Object object) {
		androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) object;
		final String sql = "SELECT EXISTS(SELECT 1 FROM notemodel WHERE id = ? LIMIT 1)";
		final androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(sql);
		int _argIndex = 1;
		try {
			_stmt.bindLong(_argIndex, noteId);
			final boolean _result;
			// SELECT EXISTS returns a single row holding 1 or 0, so an id of 42 that is present
			// yields true; the else branch is false in case no row comes back.
			if (_stmt.step()) {
				final int _tmpExists;
				_tmpExists = (int) (_stmt.getLong(0));
				_result = _tmpExists != 0;
			} else {
				_result = false;
			}
			return _result;
		} finally {
			_stmt.close();
		}
	}
}
