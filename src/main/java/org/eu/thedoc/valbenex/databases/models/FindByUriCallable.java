package org.eu.thedoc.valbenex.databases.models;

/**
 * Looks up one row by uri. Kind 0 returns a Note from notemodel, and any other kind returns an
 * app.storage.StorageModel. Either branch returns null when nothing matches.
 */
public final class FindByUriCallable implements kotlin.jvm.functions.Function1 {
  public final String uri;

  public final int kind;

  public FindByUriCallable(String uri, int kind) {
    this.uri = uri;
    this.kind = kind;
  }
  @Override
  public Object invoke(final Object o) {
    final androidx.sqlite.SQLiteConnection _db = (androidx.sqlite.SQLiteConnection) o;
    switch (kind) {
      
        case 0:{
        {
        // orig_filename is matched with GLOB, so *, ? and [ inside uri act as wildcards and the
        // match is case-sensitive. Only the first 50 characters of content are selected, so
        // Note.content here holds a prefix, not the full text. If several rows match, the query
        // does not fix which one comes back.
        final String _sql = " SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n         notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n         notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n         notemodel.encrypted, notemodel.type\nFROM notemodel\nWHERE orig_filename GLOB (?)\nLIMIT 1\n";
        final androidx.sqlite.SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          if (uri == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, uri);
          }
          // These positions follow the SELECT list exactly. Adding, removing or reordering a
          // selected column means renumbering every index below.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfTitle = 1;
          // Field names don't match the columns: date fills lastModified, URI fills subtitle,
          // source fills summary, wordcount fills timestamp, modified_date fills revision,
          // accessed_date fills length, relative_filename fills filePath, backlinks fills tagList,
          // accessed fills priority, bookmark fills pinned, and encrypted fills local.
          final int _cursorIndexOfLastModified = 2;
          final int _cursorIndexOfUid = 3;
          final int _cursorIndexOfSubtitle = 4;
          final int _cursorIndexOfTags = 5;
          final int _cursorIndexOfAuthors = 6;
          final int _cursorIndexOfSummary = 7;
          final int _cursorIndexOfTimestamp = 8;
          final int _cursorIndexOfContent = 9;
          final int _cursorIndexOfFileName = 10;
          final int _cursorIndexOfRevision = 11;
          final int _cursorIndexOfLength = 12;
          final int _cursorIndexOfFilePath = 13;
          final int _cursorIndexOfFolder = 14;
          final int _cursorIndexOfTagList = 15;
          final int _cursorIndexOfPriority = 16;
          final int _cursorIndexOfPinned = 17;
          final int _cursorIndexOfLocal = 18;
          final int _cursorIndexOfNoteType = 19;
          final org.eu.thedoc.valbenex.databases.models.Note _result;
          if (_stmt.step()) {
            _result = new org.eu.thedoc.valbenex.databases.models.Note();
            final long _tmpRowId;
            _tmpRowId = _stmt.getLong(_cursorIndexOfId);
            _result.id = _tmpRowId;
            final String _tmpTitle;
            if (_stmt.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
            }
            _result.title = _tmpTitle;
            final long _tmpLastModified;
            _tmpLastModified = _stmt.getLong(_cursorIndexOfLastModified);
            _result.date = _tmpLastModified;
            final String _tmpUid;
            if (_stmt.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _stmt.getText(_cursorIndexOfUid);
            }
            _result.uid = _tmpUid;
            final String _tmpSubtitle;
            if (_stmt.isNull(_cursorIndexOfSubtitle)) {
              _tmpSubtitle = null;
            } else {
              _tmpSubtitle = _stmt.getText(_cursorIndexOfSubtitle);
            }
            _result.uri = _tmpSubtitle;
            final String _tmpTags;
            if (_stmt.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _stmt.getText(_cursorIndexOfTags);
            }
            _result.tags = _tmpTags;
            final String _tmpAuthors;
            if (_stmt.isNull(_cursorIndexOfAuthors)) {
              _tmpAuthors = null;
            } else {
              _tmpAuthors = _stmt.getText(_cursorIndexOfAuthors);
            }
            _result.author = _tmpAuthors;
            final String _tmpSummary;
            if (_stmt.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _stmt.getText(_cursorIndexOfSummary);
            }
            _result.source = _tmpSummary;
            final Long _tmpTimestamp;
            if (_stmt.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp);
            }
            _result.wordcount = _tmpTimestamp;
            final String _tmpContent;
            if (_stmt.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _stmt.getText(_cursorIndexOfContent);
            }
            _result.content = _tmpContent;
            final String _tmpFileName;
            if (_stmt.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _stmt.getText(_cursorIndexOfFileName);
            }
            _result.origFilename = _tmpFileName;
            final String _tmpRevision;
            if (_stmt.isNull(_cursorIndexOfRevision)) {
              _tmpRevision = null;
            } else {
              _tmpRevision = _stmt.getText(_cursorIndexOfRevision);
            }
            _result.modifiedDate = _tmpRevision;
            final long _tmpLength;
            _tmpLength = _stmt.getLong(_cursorIndexOfLength);
            _result.accessedDate = _tmpLength;
            final String _tmpFilePath;
            if (_stmt.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _stmt.getText(_cursorIndexOfFilePath);
            }
            _result.relativeFilename = _tmpFilePath;
            final String _tmpFolder;
            if (_stmt.isNull(_cursorIndexOfFolder)) {
              _tmpFolder = null;
            } else {
              _tmpFolder = _stmt.getText(_cursorIndexOfFolder);
            }
            _result.subfolder = _tmpFolder;
            final String _tmp;
            if (_stmt.isNull(_cursorIndexOfTagList)) {
              _tmp = null;
            } else {
              _tmp = _stmt.getText(_cursorIndexOfTagList);
            }
            // The backlinks text is converted by StringListJsonConverter, and a NULL column
            // reaches the converter as null.
            _result.backlinks = org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter.fromJson(_tmp);
            final Integer _tmpPriority;
            if (_stmt.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              // The (int) cast keeps only the low 32 bits, so 4294967297 becomes 1. Stored values
              // must fit in an int.
              _tmpPriority = (int)(_stmt.getLong(_cursorIndexOfPriority));
            }
            _result.accessed = _tmpPriority;
            final Integer _tmp_1;
            if (_stmt.isNull(_cursorIndexOfPinned)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = (int)(_stmt.getLong(_cursorIndexOfPinned));
            }
            // pinned has three states: a NULL column stays null, 0 becomes false, and any other
            // number becomes true.
            _result.bookmark = _tmp_1 == null ? null : _tmp_1 != 0;
            final boolean _tmpLocal;
            final int _tmp_2;
            // encrypted has no null check and becomes local as a plain boolean, where any nonzero
            // value means true.
            _tmp_2 = (int)(_stmt.getLong(_cursorIndexOfLocal));
            _tmpLocal = _tmp_2 != 0;
            _result.encrypted = _tmpLocal;
            final String _tmpNoteType;
            if (_stmt.isNull(_cursorIndexOfNoteType)) {
              _tmpNoteType = null;
            } else {
              _tmpNoteType = _stmt.getText(_cursorIndexOfNoteType);
            }
            _result.setNoteType(_tmpNoteType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _stmt.close();
        }
        }
      }
      // Runs for every kind other than 0. SELECT * fixes no column order, so each position is
      // looked up by column name.
      default:{
        {
        final String _sql = "SELECT * FROM StorageModel WHERE uri = (?) LIMIT 1";
        final androidx.sqlite.SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          if (uri == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, uri);
          }
          final int _cursorIndexOfTotalSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSize");
          final int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
          final int _cursorIndexOfParent = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent");
          final int _cursorIndexOfType = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
          // This column name contains a hyphen: last-modified.
          final int _cursorIndexOfLastModified = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last-modified");
          final int _cursorIndexOfUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uri");
          final int _cursorIndexOfSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
          final int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final app.storage.StorageModel _result;
          if (_stmt.step()) {
            _result = new app.storage.StorageModel();
            final long _tmpTotalSize;
            _tmpTotalSize = _stmt.getLong(_cursorIndexOfTotalSize);
            _result.totalSize = _tmpTotalSize;
            final String _tmpTitle;
            if (_stmt.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final String _tmpParent;
            if (_stmt.isNull(_cursorIndexOfParent)) {
              _tmpParent = null;
            } else {
              _tmpParent = _stmt.getText(_cursorIndexOfParent);
            }
            _result.setParent(_tmpParent);
            final String _tmpType;
            if (_stmt.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _stmt.getText(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final long _tmpLastModified;
            _tmpLastModified = _stmt.getLong(_cursorIndexOfLastModified);
            _result.setLastModified(_tmpLastModified);
            final String _tmpUri;
            if (_stmt.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _stmt.getText(_cursorIndexOfUri);
            }
            _result.setUri(_tmpUri);
            final long _tmpSize;
            _tmpSize = _stmt.getLong(_cursorIndexOfSize);
            _result.setSize(_tmpSize);
            final int _tmpId;
            // id is narrowed to int, as in the notemodel branch.
            _tmpId = (int)(_stmt.getLong(_cursorIndexOfId));
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _stmt.close();
        }
        }
      }
    }
  }
}
