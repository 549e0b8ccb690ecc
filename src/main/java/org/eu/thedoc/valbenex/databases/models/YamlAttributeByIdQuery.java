/*
 * Fetches at most one yamlattributemodel row by id and maps it to a YamlAttributeModel, when
 * invoked with a SQLite connection. It binds the id, resolves each column's index by name, steps
 * once and copies the columns into the model, or returns null when there is no match. The
 * statement is closed in finally whether the read succeeds or throws.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class YamlAttributeByIdQuery implements kotlin.jvm.functions.Function1 {
	public final int id;
	public YamlAttributeByIdQuery(int id) {
		this.id = id;
	}
	
	@Override
	public final Object invoke(Object object) {
		androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) object;
		final String sql = "SELECT * FROM yamlattributemodel WHERE id = (?) LIMIT 1";
		final androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(sql);
		int _argIndex = 1;
		try {
			// The id is bound to the single placeholder in the WHERE clause.
			_stmt.bindLong(_argIndex, id);
			// Because the query uses SELECT *, column positions are looked up by name, and
			// getColumnIndexOrThrow fails fast if a column such as secretCode is missing from the
			// table.
			final int _cursorIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
			final int _cursorIndexOfSecretCode = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "secretCode");
			final int _cursorIndexOfYamlCodedTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yamlCodedTitle");
			final int _cursorIndexOfDrawable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drawable");
			final int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
			final YamlAttributeModel _result;
			if (_stmt.step()) {
				_result = new YamlAttributeModel();
				final String _tmpName;
				if (_stmt.isNull(_cursorIndexOfName)) { _tmpName = null; } else { _tmpName = _stmt.getText(_cursorIndexOfName); }
				// Column names differ from model field names: name goes to key, secretCode to
				// value, yamlCodedTitle to description and drawable to icon.
				_result.key = _tmpName;
				final String _tmpSecretCode;
				if (_stmt.isNull(_cursorIndexOfSecretCode)) { _tmpSecretCode = null; } else { _tmpSecretCode = _stmt.getText(_cursorIndexOfSecretCode); }
				_result.value = _tmpSecretCode;
				final String _tmpYamlCodedTitle;
				if (_stmt.isNull(_cursorIndexOfYamlCodedTitle)) { _tmpYamlCodedTitle = null; } else { _tmpYamlCodedTitle = _stmt.getText(_cursorIndexOfYamlCodedTitle); }
				_result.description = _tmpYamlCodedTitle;
				final String _tmpDrawable;
				if (_stmt.isNull(_cursorIndexOfDrawable)) { _tmpDrawable = null; } else { _tmpDrawable = _stmt.getText(_cursorIndexOfDrawable); }
				_result.icon = _tmpDrawable;
				// The id is read as a long and narrowed to int for setId.
				_result.setId((int) (_stmt.getLong(_cursorIndexOfId)));
			} else {
				// When no row has the requested id, the result is null, not an empty model.
				_result = null;
			}
			return _result;
		} finally {
			_stmt.close();
		}
	}
}
