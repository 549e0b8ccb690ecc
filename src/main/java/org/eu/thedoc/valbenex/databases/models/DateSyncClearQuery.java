package org.eu.thedoc.valbenex.databases.models;

/**
 * Deletes every row of datesyncmodel and returns null, as nothing is read.
 */
public final class DateSyncClearQuery implements pe.l_2 {
	@Override
	public final Object h(Object object) {
		i2.a_2 _connection = (i2.a_2) object;
		final String sql = "DELETE FROM datesyncmodel";
		final i2.c_2 _stmt = _connection.N0(sql);
		try {
			_stmt.H0();
		} finally {
			_stmt.close();
		}
		return null;
	}
}
