/*
 * Looks up one row by URI on the connection Room passes in, with kind choosing the table. Kind 0
 * matches notemodel.orig_filename with GLOB and builds a Note from twenty fixed column positions,
 * truncating content to a preview. Any other kind matches StorageModel.uri exactly and builds an
 * app.storage.StorageModel, finding its columns by name. Both branches read at most one row,
 * return null when none matches, and close the statement in a finally block.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class FindByUriCallable implements kotlin.jvm.functions.Function1 {
  /**
   * Bound as the single query parameter, with null bound as SQL NULL.
   */
  public final String uri;

  /**
   * 0 selects the notemodel query, and every other value selects StorageModel.
   */
  public final int kind;

  public FindByUriCallable(String uri, int kind) {
    this.uri = uri;
    this.kind = kind;
  }
  @Override
  public Object invoke(final Object o) {
    // Room calls invoke with its open SQLiteConnection as an untyped Object; any other argument
    // fails this cast.
    final androidx.sqlite.SQLiteConnection _db = (androidx.sqlite.SQLiteConnection) o;
    // The case 0 block always returns or throws inside its try, so control never falls through
    // into default.
    switch (kind) {
      
        case 0:{
        {
        // SUBSTR(content,1,50) keeps only the first 50 characters, so result.content is a preview,
        // not the full note text. GLOB makes *, ? and [ in uri act as case-sensitive wildcards,
        // and LIMIT 1 keeps only the first match.
        final String _sql = " SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n         notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n         notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n         notemodel.encrypted, notemodel.type\nFROM notemodel\nWHERE orig_filename GLOB (?)\nLIMIT 1\n";
        final androidx.sqlite.SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          // A null uri is bound as NULL. Since orig_filename GLOB NULL is never true, the query
          // finds nothing and the method returns null.
          if (uri == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, uri);
          }
          // These positions rely on the column order of the SELECT list, from id at 0 to type at
          // 19. Reordering or adding a selected column shifts every later index.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfTitle = 1;
          final int _cursorIndexOfDate = 2;
          final int _cursorIndexOfUid = 3;
          final int _cursorIndexOfUri = 4;
          final int _cursorIndexOfTags = 5;
          final int _cursorIndexOfAuthor = 6;
          final int _cursorIndexOfSource = 7;
          final int _cursorIndexOfWordcount = 8;
          final int _cursorIndexOfContent = 9;
          final int _cursorIndexOfOrigFilename = 10;
          final int _cursorIndexOfModifiedDate = 11;
          final int _cursorIndexOfAccessedDate = 12;
          final int _cursorIndexOfRelativeFilename = 13;
          final int _cursorIndexOfSubfolder = 14;
          final int _cursorIndexOfBacklinks = 15;
          final int _cursorIndexOfAccessed = 16;
          final int _cursorIndexOfBookmark = 17;
          final int _cursorIndexOfEncrypted = 18;
          final int _cursorIndexOfNoteType = 19;
          // Declared final without an initializer, so each branch below assigns it exactly once.
          final org.eu.thedoc.valbenex.databases.models.Note _result;
          // step is called only once: true builds the Note from the first row, and false leaves
          // the result null.
          if (_stmt.step()) {
            _result = new org.eu.thedoc.valbenex.databases.models.Note();
            final long _tmpId;
            // id, date and accessed_date are read as plain longs without a NULL check, so a NULL
            // in them becomes 0.
            _tmpId = _stmt.getLong(_cursorIndexOfId);
            _result.id = _tmpId;
            final String _tmpTitle;
            if (_stmt.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
            }
            // Text columns follow one pattern, where isNull decides between null and getText, so a
            // NULL column gives a null field.
            _result.title = _tmpTitle;
            final long _tmpDate;
            _tmpDate = _stmt.getLong(_cursorIndexOfDate);
            _result.date = _tmpDate;
            final String _tmpUid;
            if (_stmt.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _stmt.getText(_cursorIndexOfUid);
            }
            _result.uid = _tmpUid;
            final String _tmpUri;
            if (_stmt.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _stmt.getText(_cursorIndexOfUri);
            }
            _result.uri = _tmpUri;
            final String _tmpTags;
            if (_stmt.isNull(_cursorIndexOfTags)) {
              _tmpTags = null;
            } else {
              _tmpTags = _stmt.getText(_cursorIndexOfTags);
            }
            _result.tags = _tmpTags;
            final String _tmpAuthor;
            if (_stmt.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _stmt.getText(_cursorIndexOfAuthor);
            }
            _result.author = _tmpAuthor;
            final String _tmpSource;
            if (_stmt.isNull(_cursorIndexOfSource)) {
              _tmpSource = null;
            } else {
              _tmpSource = _stmt.getText(_cursorIndexOfSource);
            }
            _result.source = _tmpSource;
            // wordcount uses a boxed Long, so a NULL column stays null instead of turning into 0.
            final Long _tmpWordcount;
            if (_stmt.isNull(_cursorIndexOfWordcount)) {
              _tmpWordcount = null;
            } else {
              _tmpWordcount = _stmt.getLong(_cursorIndexOfWordcount);
            }
            _result.wordcount = _tmpWordcount;
            final String _tmpContent;
            if (_stmt.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _stmt.getText(_cursorIndexOfContent);
            }
            _result.content = _tmpContent;
            final String _tmpOrigFilename;
            if (_stmt.isNull(_cursorIndexOfOrigFilename)) {
              _tmpOrigFilename = null;
            } else {
              _tmpOrigFilename = _stmt.getText(_cursorIndexOfOrigFilename);
            }
            _result.origFilename = _tmpOrigFilename;
            final String _tmpModifiedDate;
            if (_stmt.isNull(_cursorIndexOfModifiedDate)) {
              _tmpModifiedDate = null;
            } else {
              _tmpModifiedDate = _stmt.getText(_cursorIndexOfModifiedDate);
            }
            // modified_date is read as text, while date and accessed_date are read as longs.
            _result.modifiedDate = _tmpModifiedDate;
            final long _tmpAccessedDate;
            _tmpAccessedDate = _stmt.getLong(_cursorIndexOfAccessedDate);
            _result.accessedDate = _tmpAccessedDate;
            final String _tmpRelativeFilename;
            if (_stmt.isNull(_cursorIndexOfRelativeFilename)) {
              _tmpRelativeFilename = null;
            } else {
              _tmpRelativeFilename = _stmt.getText(_cursorIndexOfRelativeFilename);
            }
            _result.relativeFilename = _tmpRelativeFilename;
            final String _tmpSubfolder;
            if (_stmt.isNull(_cursorIndexOfSubfolder)) {
              _tmpSubfolder = null;
            } else {
              _tmpSubfolder = _stmt.getText(_cursorIndexOfSubfolder);
            }
            _result.subfolder = _tmpSubfolder;
            final String _tmpBacklinks;
            if (_stmt.isNull(_cursorIndexOfBacklinks)) {
              _tmpBacklinks = null;
            } else {
              _tmpBacklinks = _stmt.getText(_cursorIndexOfBacklinks);
            }
            // StringListJsonConverter.fromJson parses the stored backlinks text into the field's
            // value. A NULL column is passed to it as null.
            _result.backlinks = org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter.fromJson(_tmpBacklinks);
            // accessed keeps NULL as null through a boxed Integer; non-null values are cast to
            // int, keeping their low 32 bits.
            final Integer _tmpAccessed;
            if (_stmt.isNull(_cursorIndexOfAccessed)) {
              _tmpAccessed = null;
            } else {
              _tmpAccessed = (int)(_stmt.getLong(_cursorIndexOfAccessed));
            }
            _result.accessed = _tmpAccessed;
            final Integer _tmpBookmarkValue;
            if (_stmt.isNull(_cursorIndexOfBookmark)) {
              _tmpBookmarkValue = null;
            } else {
              _tmpBookmarkValue = (int)(_stmt.getLong(_cursorIndexOfBookmark));
            }
            // bookmark has three states: a NULL column stays null, 0 becomes false, and any other
            // number becomes true.
            _result.bookmark = _tmpBookmarkValue == null ? null : _tmpBookmarkValue != 0;
            final boolean _tmpEncrypted;
            final int _tmpEncryptedValue;
            // encrypted has no null check and becomes a plain boolean, where any nonzero
            // value means true.
            _tmpEncryptedValue = (int)(_stmt.getLong(_cursorIndexOfEncrypted));
            _tmpEncrypted = _tmpEncryptedValue != 0;
            _result.encrypted = _tmpEncrypted;
            final String _tmpNoteType;
            if (_stmt.isNull(_cursorIndexOfNoteType)) {
              _tmpNoteType = null;
            } else {
              _tmpNoteType = _stmt.getText(_cursorIndexOfNoteType);
            }
            // Unlike the other fields, the type column goes through setNoteType instead of direct
            // assignment.
            _result.setNoteType(_tmpNoteType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally releases the statement even when a read or a conversion throws.
          _stmt.close();
        }
        }
      }
      default:{
        {
        // This branch compares uri with = rather than GLOB, so wildcard characters match
        // literally. A null uri is bound as NULL and never equals any row, so the result is null.
        final String _sql = "SELECT * FROM StorageModel WHERE uri = (?) LIMIT 1";
        final androidx.sqlite.SQLiteStatement _stmt = _db.prepare(_sql);
        try {
          int _argIndex = 1;
          if (uri == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, uri);
          }
          // Unlike the fixed positions of case 0, these columns are found by name, including the
          // hyphenated last-modified. getColumnIndexOrThrow throws if any of them is missing.
          final int _cursorIndexOfTotalSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSize");
          final int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
          final int _cursorIndexOfParent = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent");
          final int _cursorIndexOfType = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
          final int _cursorIndexOfLastModified = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last-modified");
          final int _cursorIndexOfUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uri");
          final int _cursorIndexOfSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
          final int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final app.storage.StorageModel _result;
          if (_stmt.step()) {
            _result = new app.storage.StorageModel();
            final long _tmpTotalSize;
            // totalSize, last-modified and size are read as longs without a NULL check, so a NULL
            // becomes 0.
            _tmpTotalSize = _stmt.getLong(_cursorIndexOfTotalSize);
            _result.totalSize = _tmpTotalSize;
            final String _tmpTitle;
            if (_stmt.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
            }
            // Apart from totalSize, the fields are set through setters rather than assigned
            // directly.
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
            // The id is read as a long and cast to int for setId, keeping only the low 32 bits.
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
