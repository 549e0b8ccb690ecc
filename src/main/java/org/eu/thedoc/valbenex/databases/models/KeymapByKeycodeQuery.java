/*
 * Looks up the first KeyModel row, lowest id first, whose keycode and meta state both match the
 * values given at construction, and returns it, or null when none matches.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;

public final class KeymapByKeycodeQuery implements Function1 {
	public final int keycode;
	public final int metaState;
	public KeymapByKeycodeQuery(int keycode, int metaState) {
		this.keycode = keycode;
		this.metaState = metaState;
	}

	@Override
	public Object invoke(Object db) {
		String SQL = "SELECT * FROM keymodel WHERE mKeycode = ? AND mMetaState = ? ORDER BY id LIMIT 1";
		SQLiteStatement _stmt = ((SQLiteConnection) db).prepare(SQL);
		final KeyModel _result;
		try {
			int _argIndex = 1;
			_stmt.bindLong(_argIndex, keycode);
			_argIndex = 2;
			_stmt.bindLong(_argIndex, metaState);
			// Column positions are looked up by name before stepping, so a missing column throws
			// even when no row would match.
			int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
			int _cursorIndexOfMetaState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mMetaState");
			int _cursorIndexOfKeycode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mKeycode");
			int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
			boolean _needStep = _stmt.step();
			// LIMIT 1 means at most one row is read; an empty result yields null.
			if (_needStep) {
				_result = new KeyModel();
				final String _tmpName;
				if (_stmt.isNull(_cursorIndexOfName)) {_tmpName = null;} else {_tmpName = _stmt.getText(_cursorIndexOfName);}
				_result.name = _tmpName;
				// The mMetaState column is stored in rank and mKeycode in version, each narrowed
				// from long to int.
				_result.rank = (int) (_stmt.getLong(_cursorIndexOfMetaState));
				_result.version = (int) (_stmt.getLong(_cursorIndexOfKeycode));
				final int _tmpId;
				_tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
				_result.setId(_tmpId);
			} else {
				_result = null;
			}
		} finally {
			_stmt.close();
		}
		return _result;
	}
}
