package org.eu.thedoc.valbenex.databases.models;

/**
 * Mode 0 clears all saved searches; any other mode counts the storage entries.
 */
public final class SavedSearchClearOrCount implements pe.l_2 {
	public final int mode;
	
	public SavedSearchClearOrCount(int mode) {
		this.mode = mode;
	}
	
	@Override
	public final Object h(Object object) {
		switch (mode) {
			// Nothing is read back, so this mode returns null.
			case 0: {
				i2.a_2 _connection = (i2.a_2) object;
				final String sql = "DELETE FROM savedsearchmodel";
				final i2.c_2 _stmt = _connection.N0(sql);
				try {
					_stmt.H0();
				} finally {
					_stmt.close();
				}
				return null;
			}
			default: {
				i2.a_2 _connection = (i2.a_2) object;
				final String sql = "SELECT COUNT(id) FROM StorageModel";
				final i2.c_2 _stmt = _connection.N0(sql);
				try {
					final int _result;
					// COUNT yields one row; the else branch returns 0 only when no row comes back.
					// The count is narrowed to int.
					if (_stmt.H0()) {
						final int _tmp;
						_tmp = (int) (_stmt.getLong(0));
						_result = _tmp;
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
