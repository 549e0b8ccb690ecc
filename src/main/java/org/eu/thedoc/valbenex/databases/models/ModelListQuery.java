/*
 * Turns the rows of a prepared raw query into a list of model objects: RepositoryModel rows when
 * kind is non-zero and ButtonModel rows when it is zero. Each branch prepares the query's SQL on
 * the given connection and applies the query's own binding function. It then resolves the needed
 * column positions once by name, steps through every row copying each column into a fresh object,
 * and closes the statement in a finally block. The query may be any SELECT that returns the named
 * columns, which is how the button paging source reuses it for its pages.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.RoomRawQuery;

public final class ModelListQuery implements Function1 {
	// 0 reads ButtonModel rows, any other value NotebookModel rows.
	public final int kind;
	/**
	 * Holds both the SQL text and the function that binds its arguments, so invoke needs nothing
	 * else to run it.
	 */
	public final RoomRawQuery query;
	public ModelListQuery(RoomRawQuery query, int i) {
		this.kind = i;
		this.query = query;
	}

	@Override
	public Object invoke(Object db) {
		if (kind != 0) {
			SQLiteStatement _stmt = ((SQLiteConnection) db).prepare(query.getSql());
			// Applying the query's binding function fills any placeholders; for a query with none,
			// as from the button paging source, it does nothing.
			query.getBindingFunction().invoke(_stmt);
			try {
				// Each column index is resolved once by name before stepping;
				// getColumnIndexOrThrow throws if the result lacks a column, so all sixteen of
				// these columns must be selected.
				int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
				int _cursorIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "label");
				int _cursorIndexOfUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uri");
				int _cursorIndexOfDefaultText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "defaultText");
				int _cursorIndexOfDateFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateFormat");
				int _cursorIndexOfUidRegex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uidRegex");
				// Column names differ from the setters in places: extension feeds
				// setDefaultExtension, syncMethod feeds setSyncMechanism, titleOrder feeds
				// setTitleParseOrder and hidden feeds setHidden.
				int _cursorIndexOfDefaultExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extension");
				int _cursorIndexOfSyncMechanism = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncMethod");
				int _cursorIndexOfEncryptionMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encryptionMethod");
				int _cursorIndexOfTitleParseOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "titleOrder");
				int _cursorIndexOfMediaLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaLocation");
				int _cursorIndexOfIsHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden");
				int _cursorIndexOfBibTex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibtex");
				int _cursorIndexOfBibTexFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bibtexFormat");
				int _cursorIndexOfDrawable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drawable");
				int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
				// The list starts empty, so a query with no rows returns an empty list rather than
				// null.
				final java.util.List<RepositoryModel> _result = new ArrayList<RepositoryModel>();
				while (_stmt.step()) {
					final RepositoryModel _item;
					_item = new RepositoryModel();
					final String _tmpTitle;
					// Text columns map SQL NULL to a null field instead of calling getText.
					if (_stmt.isNull(_cursorIndexOfTitle)) {_tmpTitle = null;} else {_tmpTitle = _stmt.getText(_cursorIndexOfTitle);}
					_item.setTitle(_tmpTitle);
					final String _tmpLabel;
					if (_stmt.isNull(_cursorIndexOfLabel)) {_tmpLabel = null;} else {_tmpLabel = _stmt.getText(_cursorIndexOfLabel);}
					_item.setLabel(_tmpLabel);
					final String _tmpUri;
					if (_stmt.isNull(_cursorIndexOfUri)) {_tmpUri = null;} else {_tmpUri = _stmt.getText(_cursorIndexOfUri);}
					_item.setUri(_tmpUri);
					final String _tmpDefaultText;
					if (_stmt.isNull(_cursorIndexOfDefaultText)) {_tmpDefaultText = null;} else {_tmpDefaultText = _stmt.getText(_cursorIndexOfDefaultText);}
					_item.setDefaultText(_tmpDefaultText);
					final String _tmpDateFormat;
					if (_stmt.isNull(_cursorIndexOfDateFormat)) {_tmpDateFormat = null;} else {_tmpDateFormat = _stmt.getText(_cursorIndexOfDateFormat);}
					_item.setDateFormat(_tmpDateFormat);
					final String _tmpUidRegex;
					if (_stmt.isNull(_cursorIndexOfUidRegex)) {_tmpUidRegex = null;} else {_tmpUidRegex = _stmt.getText(_cursorIndexOfUidRegex);}
					_item.setUidRegex(_tmpUidRegex);
					final String _tmpDefaultExtension;
					if (_stmt.isNull(_cursorIndexOfDefaultExtension)) {_tmpDefaultExtension = null;} else {_tmpDefaultExtension = _stmt.getText(_cursorIndexOfDefaultExtension);}
					_item.setDefaultExtension(_tmpDefaultExtension);
					final String _tmpSyncMechanism;
					if (_stmt.isNull(_cursorIndexOfSyncMechanism)) {_tmpSyncMechanism = null;} else {_tmpSyncMechanism = _stmt.getText(_cursorIndexOfSyncMechanism);}
					_item.setSyncMechanism(_tmpSyncMechanism);
					final String _tmpEncryptionMethod;
					if (_stmt.isNull(_cursorIndexOfEncryptionMethod)) {_tmpEncryptionMethod = null;} else {_tmpEncryptionMethod = _stmt.getText(_cursorIndexOfEncryptionMethod);}
					_item.setEncryptionMethod(_tmpEncryptionMethod);
					final String _tmpTitleParseOrder;
					if (_stmt.isNull(_cursorIndexOfTitleParseOrder)) {_tmpTitleParseOrder = null;} else {_tmpTitleParseOrder = _stmt.getText(_cursorIndexOfTitleParseOrder);}
					_item.setTitleParseOrder(_tmpTitleParseOrder);
					final String _tmpMediaLocation;
					if (_stmt.isNull(_cursorIndexOfMediaLocation)) {_tmpMediaLocation = null;} else {_tmpMediaLocation = _stmt.getText(_cursorIndexOfMediaLocation);}
					_item.setMediaLocation(_tmpMediaLocation);
					final boolean _tmpIsHidden;
					final int _tmpIsHiddenValue;
					// hidden is read as an integer without a null check; any non-zero value, such
					// as 1 or 2, becomes true, and 0 becomes false.
					_tmpIsHiddenValue = (int) (_stmt.getLong(_cursorIndexOfIsHidden));
					_tmpIsHidden = _tmpIsHiddenValue != 0;
					_item.setHidden(_tmpIsHidden);
					final String _tmpBibTex;
					if (_stmt.isNull(_cursorIndexOfBibTex)) {_tmpBibTex = null;} else {_tmpBibTex = _stmt.getText(_cursorIndexOfBibTex);}
					_item.setBibTex(_tmpBibTex);
					final String _tmpBibTexFormat;
					if (_stmt.isNull(_cursorIndexOfBibTexFormat)) {_tmpBibTexFormat = null;} else {_tmpBibTexFormat = _stmt.getText(_cursorIndexOfBibTexFormat);}
					_item.setBibTexFormat(_tmpBibTexFormat);
					final String _tmpDrawable;
					if (_stmt.isNull(_cursorIndexOfDrawable)) {_tmpDrawable = null;} else {_tmpDrawable = _stmt.getText(_cursorIndexOfDrawable);}
					_item.setDrawable(_tmpDrawable);
					final int _tmpId;
					// The id is read as a long and narrowed to int before setId.
					_tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
					_item.setId(_tmpId);
					_result.add(_item);
				}
				// Returning from inside try still runs the finally block, so the statement is
				// closed on success as well as on an exception.
				return _result;
			} finally {
				_stmt.close();
			}
		} else {
			// The ButtonModel branch follows the same prepare, bind, resolve, step and close
			// order, with six columns.
			SQLiteStatement _stmt = ((SQLiteConnection) db).prepare(query.getSql());
			query.getBindingFunction().invoke(_stmt);
			try {
				int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
				int _cursorIndexOfDrawable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drawable");
				int _cursorIndexOfStyleStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "styleStart");
				int _cursorIndexOfStyleEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "styleEnd");
				int _cursorIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
				int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
				final java.util.List<ButtonModel> _result = new ArrayList<ButtonModel>();
				while (_stmt.step()) {
					final ButtonModel _item;
					_item = new ButtonModel();
					// ButtonModel fields are assigned directly, and their names differ from the
					// columns: name goes to title, drawable to iconPath, styleStart to subtitle,
					// styleEnd to hint and action to type.
					if (_stmt.isNull(_cursorIndexOfName)) {_item.title = null;} else {_item.title = _stmt.getText(_cursorIndexOfName);}
					if (_stmt.isNull(_cursorIndexOfDrawable)) {_item.iconPath = null;} else {_item.iconPath = _stmt.getText(_cursorIndexOfDrawable);}
					if (_stmt.isNull(_cursorIndexOfStyleStart)) {_item.subtitle = null;} else {_item.subtitle = _stmt.getText(_cursorIndexOfStyleStart);}
					if (_stmt.isNull(_cursorIndexOfStyleEnd)) {_item.hint = null;} else {_item.hint = _stmt.getText(_cursorIndexOfStyleEnd);}
					if (_stmt.isNull(_cursorIndexOfAction)) {_item.type = null;} else {_item.type = _stmt.getText(_cursorIndexOfAction);}
					final int _tmpId;
					// Only id goes through a setter, after narrowing from long to int.
					_tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
					_item.setId(_tmpId);
					_result.add(_item);
				}
				// A page with no rows comes back as an empty list.
				return _result;
			} finally {
				_stmt.close();
			}
		}
	}
}
