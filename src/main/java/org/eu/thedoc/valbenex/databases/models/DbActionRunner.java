/*
 * Wraps one of two database actions as a function that takes a SQLite connection: an entity insert
 * that returns the new row id, or a prepared query that maps its first row to a note model. The
 * constructor that is called sets the mode, and invoke then casts the shared first and second
 * fields back to the types that mode stored.
 */
package org.eu.thedoc.valbenex.databases.models;

/**
 * Mode 0 inserts the entity through the DAO's adapter; any other mode runs the
 * raw query and reads its first row.
 */
public final class DbActionRunner implements kotlin.jvm.functions.Function1 {
	public final int mode;
	public final Object first;
	public final Object second;
	
	public DbActionRunner(SyncModelDaoImpl syncModelDaoImpl, DateSyncModel tagModel) {
		mode = 0;
		first = syncModelDaoImpl;
		second = tagModel;
	}
	public DbActionRunner(NoteDaoImpl noteDaoImpl, String sql, androidx.room.RoomRawQuery noteModelRowMapper) {
		mode = 1;
		first = sql;
		second = noteModelRowMapper;
	}
	
	@Override
	public final Object invoke(Object object) {
		switch (mode) {
			case 0: {
				SyncModelDaoImpl syncModelDaoImpl;
				syncModelDaoImpl = (SyncModelDaoImpl) first;
				DateSyncModel tagModel;
				tagModel = (DateSyncModel) second;
				androidx.sqlite.SQLiteConnection database = (androidx.sqlite.SQLiteConnection) object;
				return syncModelDaoImpl.insertAdapter.insertAndReturnId(database, tagModel);
			}
			default: {
				String query;
				query = (String) first;
				androidx.room.RoomRawQuery sql;
				sql = (androidx.room.RoomRawQuery) second;
				androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) object;
				final androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(query);
				try {
					// The raw query's binding function fills the statement's placeholders; it must
					// run before step, or the query would execute with unbound parameters.
					sql.getBindingFunction().invoke(_stmt);
					// Only the first row is mapped through NoteDaoImpl.cursorToNoteModel; if there
					// are no rows, the result is null.
					if (_stmt.step()) {
						return NoteDaoImpl.cursorToNoteModel(_stmt);
					}
					return null;
				} finally {
					_stmt.close();
				}
			}
		}
	}
}
