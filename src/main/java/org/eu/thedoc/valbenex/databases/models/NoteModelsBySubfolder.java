/*
 * Lists the notes in one subfolder, ordered by title, as a Kotlin Function1 that runs on a SQLite
 * connection. invoke prepares the query, binds the stored subfolder, builds one Note per row and
 * closes the statement in every case. content holds at most the first 50 characters of each note,
 * so these Note objects are not full notes.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

public final class NoteModelsBySubfolder implements kotlin.jvm.functions.Function1 {
  public final String $arguments;

  public NoteModelsBySubfolder(String arguments) {
    this.$arguments = arguments;
  }

  @Override
  public final Object invoke(final Object _connection) {
    // SUBSTR(content, 1, 50) keeps characters 1 through 50, so a 120-character note comes back
    // with only its first 50 characters.
    final String _sql= " SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n                  notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n                  notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n                  notemodel.encrypted, notemodel.type\n         FROM notemodel\n         WHERE subfolder = (?)\n         ORDER BY title\n";
    // The argument must be a SQLiteConnection, or the cast throws before anything is prepared.
    final androidx.sqlite.SQLiteConnection _connection_1 = (androidx.sqlite.SQLiteConnection) _connection;
    final androidx.sqlite.SQLiteStatement _stmt= _connection_1.prepare(_sql);
    try {
      // In SQL, `subfolder = NULL` is never true, so a null argument always yields an empty list
      // rather than the notes that have no subfolder.
      if (this.$arguments == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, this.$arguments);
      }
      // These indexes follow the SELECT column order, so adding or moving a column in the SQL
      // means renumbering them. Fields are matched by position.
      final int _columnIndexOfId = 0;
      final int _columnIndexOfTitle = 1;
      final int _columnIndexOfDate = 2;
      final int _columnIndexOfUid = 3;
      final int _columnIndexOfUri = 4;
      final int _columnIndexOfTags = 5;
      final int _columnIndexOfAuthor = 6;
      final int _columnIndexOfSource = 7;
      final int _columnIndexOfWordcount = 8;
      final int _columnIndexOfContent = 9;
      final int _columnIndexOfOrigFilename = 10;
      final int _columnIndexOfModifiedDate = 11;
      final int _columnIndexOfAccessedDate = 12;
      final int _columnIndexOfRelativeFilename = 13;
      final int _columnIndexOfSubfolder = 14;
      final int _columnIndexOfBacklinks = 15;
      final int _columnIndexOfAccessed = 16;
      final int _columnIndexOfBookmark = 17;
      final int _columnIndexOfEncrypted = 18;
      final int _columnIndexOfNoteType = 19;
      final ArrayList<Note> _result = new ArrayList<Note>();
      // The loop ends when step() returns false. With no rows, an empty list is returned, never null.
      while (_stmt.step()) {
        final Note _item;
        _item = new Note();
        final long _tmpId;
        // id, date, accessedDate and encrypted are read without an isNull check, unlike the
        // nullable columns around them.
        _tmpId = _stmt.getLong(_columnIndexOfId);
        _item.id = _tmpId;
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
        }
        _item.title = _tmpTitle;
        final long _tmpDate;
        _tmpDate = _stmt.getLong(_columnIndexOfDate);
        _item.date = _tmpDate;
        final String _tmpUid;
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _stmt.getText(_columnIndexOfUid);
        }
        _item.uid = _tmpUid;
        final String _tmpUri;
        if (_stmt.isNull(_columnIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _stmt.getText(_columnIndexOfUri);
        }
        _item.uri = _tmpUri;
        final String _tmpTags;
        if (_stmt.isNull(_columnIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _stmt.getText(_columnIndexOfTags);
        }
        _item.tags = _tmpTags;
        final String _tmpAuthor;
        if (_stmt.isNull(_columnIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
        }
        _item.author = _tmpAuthor;
        final String _tmpSource;
        if (_stmt.isNull(_columnIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _stmt.getText(_columnIndexOfSource);
        }
        _item.source = _tmpSource;
        // wordcount is boxed, so a NULL column stays null instead of becoming 0.
        final Long _tmpWordcount;
        if (_stmt.isNull(_columnIndexOfWordcount)) {
          _tmpWordcount = null;
        } else {
          _tmpWordcount = _stmt.getLong(_columnIndexOfWordcount);
        }
        _item.wordcount = _tmpWordcount;
        final String _tmpContent;
        if (_stmt.isNull(_columnIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _stmt.getText(_columnIndexOfContent);
        }
        _item.content = _tmpContent;
        final String _tmpOrigFilename;
        if (_stmt.isNull(_columnIndexOfOrigFilename)) {
          _tmpOrigFilename = null;
        } else {
          _tmpOrigFilename = _stmt.getText(_columnIndexOfOrigFilename);
        }
        _item.origFilename = _tmpOrigFilename;
        final String _tmpModifiedDate;
        if (_stmt.isNull(_columnIndexOfModifiedDate)) {
          _tmpModifiedDate = null;
        } else {
          // modified_date is read as text, while date and accessed_date are read as numbers.
          _tmpModifiedDate = _stmt.getText(_columnIndexOfModifiedDate);
        }
        _item.modifiedDate = _tmpModifiedDate;
        final long _tmpAccessedDate;
        _tmpAccessedDate = _stmt.getLong(_columnIndexOfAccessedDate);
        _item.accessedDate = _tmpAccessedDate;
        final String _tmpRelativeFilename;
        if (_stmt.isNull(_columnIndexOfRelativeFilename)) {
          _tmpRelativeFilename = null;
        } else {
          _tmpRelativeFilename = _stmt.getText(_columnIndexOfRelativeFilename);
        }
        _item.relativeFilename = _tmpRelativeFilename;
        final String _tmpSubfolder;
        if (_stmt.isNull(_columnIndexOfSubfolder)) {
          _tmpSubfolder = null;
        } else {
          _tmpSubfolder = _stmt.getText(_columnIndexOfSubfolder);
        }
        _item.subfolder = _tmpSubfolder;
        final String _tmpBacklinks;
        if (_stmt.isNull(_columnIndexOfBacklinks)) {
          _tmpBacklinks = null;
        } else {
          _tmpBacklinks = _stmt.getText(_columnIndexOfBacklinks);
        }
        // The raw JSON text, or null, is handed to StringListJsonConverter.fromJson, which turns
        // it into the backlinks value.
        _item.backlinks = StringListJsonConverter.fromJson(_tmpBacklinks);
        final Integer _tmpAccessed;
        if (_stmt.isNull(_columnIndexOfAccessed)) {
          _tmpAccessed = null;
        } else {
          // The long is narrowed to int, which keeps only its low 32 bits.
          _tmpAccessed = (int) (_stmt.getLong(_columnIndexOfAccessed));
        }
        _item.accessed = _tmpAccessed;
        final Boolean _tmpBookmark;
        final Integer _tmpBookmarkValue;
        if (_stmt.isNull(_columnIndexOfBookmark)) {
          _tmpBookmarkValue = null;
        } else {
          _tmpBookmarkValue = (int) (_stmt.getLong(_columnIndexOfBookmark));
        }
        // bookmark has three states: NULL stays null, 0 gives false, and any other value, for
        // example 2, gives true.
        if (_tmpBookmarkValue == null) {
          _tmpBookmark = null;
        } else {
          _tmpBookmark = _tmpBookmarkValue != 0;
        }
        _item.bookmark = _tmpBookmark;
        final boolean _tmpEncrypted;
        final int _tmpEncryptedValue;
        // encrypted has no null state: 0 gives false and every other value gives true.
        _tmpEncryptedValue = (int) (_stmt.getLong(_columnIndexOfEncrypted));
        _tmpEncrypted = _tmpEncryptedValue != 0;
        _item.encrypted = _tmpEncrypted;
        final String _tmpNoteType;
        if (_stmt.isNull(_columnIndexOfNoteType)) {
          _tmpNoteType = null;
        } else {
          _tmpNoteType = _stmt.getText(_columnIndexOfNoteType);
        }
        // The note type goes through the setter, not a direct field write like the others.
        _item.setNoteType(_tmpNoteType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement is closed whether the loop finishes or a read throws, so the exception still
      // propagates after the close.
      _stmt.close();
    }
  }
}
