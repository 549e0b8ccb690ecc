/*
 * Finds one note by its exact relative_filename and returns it as a Note with only a
 * fifty-character content preview, or null when no row has that path. It selects the same twenty
 * columns as the date lookup and reads them by fixed position, so the SELECT order and the index
 * constants below are bound to each other. With LIMIT 1, only the first row is read when several
 * rows share that filename.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class NoteByRelativeFilenameQuery implements Function1 {
	public final String relativeFilename;
	public NoteByRelativeFilenameQuery(String relativeFilename) {
		this.relativeFilename = relativeFilename;
	}

	@Override
	public Object invoke(Object db) {
		// The content column is cut by SUBSTR(content, 1, 50), so a 200-character note returns
		// only its first 50 characters.
		String SQL = "SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n         notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n         notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n         notemodel.encrypted, notemodel.type\nFROM notemodel\nWHERE relative_filename = (?)\nORDER BY relative_filename ASC\nLIMIT 1\n";
		SQLiteStatement _stmt = ((SQLiteConnection) db).prepare(SQL);
		final Note _result;
		try {
			int _argIndex = 1;
			// The filename is bound as text to the one placeholder, so it is matched as a literal
			// value, not spliced into the SQL.
			_stmt.bindText(_argIndex, relativeFilename);
			boolean _needStep = _stmt.step();
			if (_needStep) {
				// Indexes are assigned only after step finds a row; they follow the SELECT list,
				// with content at 9, backlinks at 15 and type at 19.
				int _cursorIndexOfId = 0;
				int _cursorIndexOfTitle = 1;
				int _cursorIndexOfDate = 2;
				int _cursorIndexOfUid = 3;
				int _cursorIndexOfUri = 4;
				int _cursorIndexOfTags = 5;
				int _cursorIndexOfAuthor = 6;
				int _cursorIndexOfSource = 7;
				int _cursorIndexOfWordcount = 8;
				int _cursorIndexOfContent = 9;
				int _cursorIndexOfOrigFilename = 10;
				int _cursorIndexOfModifiedDate = 11;
				int _cursorIndexOfAccessedDate = 12;
				int _cursorIndexOfRelativeFilename = 13;
				int _cursorIndexOfSubfolder = 14;
				int _cursorIndexOfBacklinks = 15;
				int _cursorIndexOfAccessed = 16;
				int _cursorIndexOfBookmark = 17;
				int _cursorIndexOfEncrypted = 18;
				int _cursorIndexOfType = 19;
				_result = new Note();
				// The numeric columns id, date and accessedDate are taken with getLong and have no
				// null branch.
				_result.id = _stmt.getLong(_cursorIndexOfId);
				if (_stmt.isNull(_cursorIndexOfTitle)) {_result.title = null;} else {_result.title = _stmt.getText(_cursorIndexOfTitle);}
				_result.date = _stmt.getLong(_cursorIndexOfDate);
				if (_stmt.isNull(_cursorIndexOfUid)) {_result.uid = null;} else {_result.uid = _stmt.getText(_cursorIndexOfUid);}
				if (_stmt.isNull(_cursorIndexOfUri)) {_result.uri = null;} else {_result.uri = _stmt.getText(_cursorIndexOfUri);}
				if (_stmt.isNull(_cursorIndexOfTags)) {_result.tags = null;} else {_result.tags = _stmt.getText(_cursorIndexOfTags);}
				if (_stmt.isNull(_cursorIndexOfAuthor)) {_result.author = null;} else {_result.author = _stmt.getText(_cursorIndexOfAuthor);}
				if (_stmt.isNull(_cursorIndexOfSource)) {_result.source = null;} else {_result.source = _stmt.getText(_cursorIndexOfSource);}
				// wordcount keeps NULL as null instead of turning it into 0.
				if (_stmt.isNull(_cursorIndexOfWordcount)) {_result.wordcount = null;} else {_result.wordcount = _stmt.getLong(_cursorIndexOfWordcount);}
				if (_stmt.isNull(_cursorIndexOfContent)) {_result.content = null;} else {_result.content = _stmt.getText(_cursorIndexOfContent);}
				if (_stmt.isNull(_cursorIndexOfOrigFilename)) {_result.origFilename = null;} else {_result.origFilename = _stmt.getText(_cursorIndexOfOrigFilename);}
				if (_stmt.isNull(_cursorIndexOfModifiedDate)) {_result.modifiedDate = null;} else {_result.modifiedDate = _stmt.getText(_cursorIndexOfModifiedDate);}
				_result.accessedDate = _stmt.getLong(_cursorIndexOfAccessedDate);
				if (_stmt.isNull(_cursorIndexOfRelativeFilename)) {_result.relativeFilename = null;} else {_result.relativeFilename = _stmt.getText(_cursorIndexOfRelativeFilename);}
				if (_stmt.isNull(_cursorIndexOfSubfolder)) {_result.subfolder = null;} else {_result.subfolder = _stmt.getText(_cursorIndexOfSubfolder);}
				final String _tmpBacklinks;
				if (_stmt.isNull(_cursorIndexOfBacklinks)) {_tmpBacklinks = null;} else {_tmpBacklinks = _stmt.getText(_cursorIndexOfBacklinks);}
				// The backlinks JSON string, or null for a NULL column, is parsed into a list by
				// StringListJsonConverter.fromJson.
				_result.backlinks = org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter.fromJson(_tmpBacklinks);
				if (_stmt.isNull(_cursorIndexOfAccessed)) {_result.accessed = null;} else {_result.accessed = (int) (_stmt.getLong(_cursorIndexOfAccessed));}
				final Integer _tmpBookmark;
				if (_stmt.isNull(_cursorIndexOfBookmark)) {_tmpBookmark = null;} else {_tmpBookmark = (int) (_stmt.getLong(_cursorIndexOfBookmark));}
				// A NULL bookmark stays null; 0 maps to false and any other number, for example 1,
				// maps to true.
				_result.bookmark = _tmpBookmark == null ? null : _tmpBookmark != 0;
				final int _tmpEncrypted;
				_tmpEncrypted = (int) (_stmt.getLong(_cursorIndexOfEncrypted));
				// encrypted is read as an int with no null branch and is true only when non-zero.
				_result.encrypted = _tmpEncrypted != 0;
				final String _tmpType;
				if (_stmt.isNull(_cursorIndexOfType)) {_tmpType = null;} else {_tmpType = _stmt.getText(_cursorIndexOfType);}
				_result.setNoteType(_tmpType);
			} else {
				_result = null;
			}
		} finally {
			_stmt.close();
		}
		return _result;
	}
}
