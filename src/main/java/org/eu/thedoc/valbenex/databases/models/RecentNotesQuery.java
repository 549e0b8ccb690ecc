/*
 * Loads the five most recently accessed notes as lightweight Note objects, when invoked with a
 * SQLite connection. A single prepared statement binds the limit and steps through the rows. Each
 * row is then copied column by column into a new Note, and a few columns are converted along the
 * way: backlinks JSON into a list, bookmark into a nullable Boolean and encrypted into a boolean.
 * The statement is closed in finally whether the read succeeds or fails.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

public final class RecentNotesQuery implements kotlin.jvm.functions.Function1 {
	@Override
	public final Object invoke(Object object) {
		androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) object;
		// Only notes with accessed_date above 0 are returned, newest access first, and content is
		// cut to its first 50 characters, so the full body is not loaded for a preview list.
		final String sql = " SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author,notemodel.source, notemodel\n          .wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename,notemodel.modified_date, notemodel\n          .relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed,notemodel.bookmark, notemodel.accessed_date,\n          notemodel.encrypted,notemodel.type\n" +
				"FROM notemodel\n" +
				"WHERE accessed_date > 0\n" +
				"ORDER by accessed_date DESC\n" +
				"LIMIT (?)\n";
		final androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(sql);
		int _argIndex = 1;
		// The row limit is fixed at 5 and bound to the LIMIT placeholder instead of being taken
		// from the caller.
		long limit_2 = 5L;
		try {
			_stmt.bindLong(_argIndex, limit_2);
			final List<Note> _result = new ArrayList<Note>();
			// Columns are read by position in SELECT-list order (id is 0, type is 19), so any
			// change to the select list must be mirrored in these indexes.
			while (_stmt.step()) {
				final Note _item;
				final long _tmpId;
				_tmpId = _stmt.getLong(0);
				
				final String _tmpTitle;
				// Nullable text columns are checked with isNull first, so a SQL NULL becomes a
				// Java null and not a read of a null value.
				if (_stmt.isNull(1)) { _tmpTitle = null; } else { _tmpTitle = _stmt.getText(1); }
				final long _tmpDate;
				_tmpDate = _stmt.getLong(2);
				final String _tmpUid;
				if (_stmt.isNull(3)) { _tmpUid = null; } else { _tmpUid = _stmt.getText(3); }
				final String _tmpUri;
				if (_stmt.isNull(4)) { _tmpUri = null; } else { _tmpUri = _stmt.getText(4); }
				final String _tmpTags;
				if (_stmt.isNull(5)) { _tmpTags = null; } else { _tmpTags = _stmt.getText(5); }
				final String _tmpAuthor;
				if (_stmt.isNull(6)) { _tmpAuthor = null; } else { _tmpAuthor = _stmt.getText(6); }
				final String _tmpSource;
				if (_stmt.isNull(7)) { _tmpSource = null; } else { _tmpSource = _stmt.getText(7); }
				final Long _tmpWordCount;
				if (_stmt.isNull(8)) { _tmpWordCount = null; } else { _tmpWordCount = _stmt.getLong(8); }
				final String _tmpContent;
				if (_stmt.isNull(9)) { _tmpContent = null; } else { _tmpContent = _stmt.getText(9); }
				final String _tmpOrigFilename;
				if (_stmt.isNull(10)) { _tmpOrigFilename = null; } else { _tmpOrigFilename = _stmt.getText(10); }
				final String _tmpModifiedDate;
				if (_stmt.isNull(11)) { _tmpModifiedDate = null; } else { _tmpModifiedDate = _stmt.getText(11); }
				final String _tmpRelativeFilename;
				if (_stmt.isNull(12)) { _tmpRelativeFilename = null; } else { _tmpRelativeFilename = _stmt.getText(12); }
				final String _tmpSubfolder;
				if (_stmt.isNull(13)) { _tmpSubfolder = null; } else { _tmpSubfolder = _stmt.getText(13); }
				final String _tmpBacklinks;
				if (_stmt.isNull(14)) { _tmpBacklinks = null; } else { _tmpBacklinks = _stmt.getText(14); }
				final List<String> _tmpBacklinksList;
				// Backlinks are stored as JSON text and turned into a list by
				// StringListJsonConverter.
				_tmpBacklinksList = StringListJsonConverter.fromJson(_tmpBacklinks);
				final Integer _tmpAccessed;
				if (_stmt.isNull(15)) { _tmpAccessed = null; } else { _tmpAccessed = (int) _stmt.getLong(15); }
				final Boolean _tmpBookmark;
				final Integer _tmpBookmarkValue;
				if (_stmt.isNull(16)) { _tmpBookmarkValue = null; } else { _tmpBookmarkValue = (int) _stmt.getLong(16); }
				// Bookmark keeps three states: NULL stays null, 0 becomes false and any other
				// value, for example 1, becomes true.
				_tmpBookmark = _tmpBookmarkValue == null ? null : _tmpBookmarkValue != 0;
				final long _tmpAccessedDate;
				// accessed_date is read without a null check; the WHERE clause already requires it
				// to be greater than 0.
				_tmpAccessedDate = _stmt.getLong(17);
				
				final boolean _tmpEncrypted;
				final int _tmpEncryptedValue;
				// Encrypted is read as a non-null integer, and any nonzero value maps to true.
				_tmpEncryptedValue = (int) _stmt.getLong(18);
				_tmpEncrypted = _tmpEncryptedValue != 0;
				final String _tmpType;
				if (_stmt.isNull(19)) { _tmpType = null; } else { _tmpType = _stmt.getText(19); }
				_item = new Note();
				_item.id = _tmpId;
				_item.title = _tmpTitle;
				_item.date = _tmpDate;
				_item.uid = _tmpUid;
				_item.uri = _tmpUri;
				_item.tags = _tmpTags;
				_item.author = _tmpAuthor;
				_item.source = _tmpSource;
				_item.wordcount = _tmpWordCount;
				_item.content = _tmpContent;
				_item.origFilename = _tmpOrigFilename;
				_item.modifiedDate = _tmpModifiedDate;
				_item.relativeFilename = _tmpRelativeFilename;
				_item.subfolder = _tmpSubfolder;
				_item.backlinks = _tmpBacklinksList;
				_item.accessed = _tmpAccessed;
				_item.bookmark = _tmpBookmark;
				_item.accessedDate = _tmpAccessedDate;
				_item.encrypted = _tmpEncrypted;
				// The type is applied through setNoteType instead of direct field assignment,
				// unlike the other columns.
				_item.setNoteType(_tmpType);
				_result.add(_item);
			}
		  // If no note has been accessed, the result is an empty list, not null.
		  return _result; }
		 finally {
		  _stmt.close();
		}
	}
}
