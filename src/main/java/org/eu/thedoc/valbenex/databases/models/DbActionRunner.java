package org.eu.thedoc.valbenex.databases.models;

/**
 * Mode 0 inserts the entity through the DAO's adapter; any other mode runs the
 * raw query and reads its first row.
 */
public final class DbActionRunner implements pe.l_2 {
	public final int mode;
	public final Object first;
	public final Object second;
	
	public DbActionRunner(SyncModelDaoImpl syncModelDaoImpl, TagModel tagModel) {
		mode = 0;
		first = syncModelDaoImpl;
		second = tagModel;
	}
	/**
	 * The DAO argument is not kept; only the SQL text and the row mapper are stored.
	 */
	public DbActionRunner(NoteDaoImpl noteDaoImpl, String sql, y1.l0_2 noteModelRowMapper) {
		mode = 1;
		first = sql;
		second = noteModelRowMapper;
	}
	
	@Override
	public final Object h(Object object) {
		switch (mode) {
			case 0: {
				SyncModelDaoImpl syncModelDaoImpl;
				syncModelDaoImpl = (SyncModelDaoImpl) first;
				TagModel tagModel;
				tagModel = (TagModel) second;
				i2.a_2 database = (i2.a_2) object;
				return syncModelDaoImpl.insertionAdapter.Q0(database, tagModel);
			}
			default: {
				String query;
				query = (String) first;
				y1.l0_2 sql;
				sql = (y1.l0_2) second;
				i2.a_2 _connection = (i2.a_2) object;
				final i2.c_2 _stmt = _connection.N0(query);
				try {
					sql.b.h(_stmt);
					// Only the first row is mapped. Further rows are ignored, and no row at all
					// gives null.
					if (_stmt.H0()) {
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
