package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

/**
 * Lists the notes in one subfolder, ordered by title. SUBSTR keeps only the first 50 characters of
 * content, so each row carries at most that much text.
 */
public final class NoteModelsBySubfolder implements kotlin.jvm.functions.Function1 {
  public final String $arguments;

  public NoteModelsBySubfolder(String arguments) {
    this.$arguments = arguments;
  }

  @Override
  public final Object invoke(final Object _connection) {
    // "subfolder = (?)" is never true against NULL, so notes with a NULL subfolder are never
    // returned.
    final String _sql= " SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n                  notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n                  notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n                  notemodel.encrypted, notemodel.type\n         FROM notemodel\n         WHERE subfolder = (?)\n         ORDER BY title\n";
    final androidx.sqlite.SQLiteConnection _connection_1 = (androidx.sqlite.SQLiteConnection) _connection;
    final androidx.sqlite.SQLiteStatement _stmt= _connection_1.prepare(_sql);
    try {
      // A null argument binds NULL. By the comparison above this matches no rows, and the result
      // is an empty list.
      if (this.$arguments == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, this.$arguments);
      }
      // These indexes follow the SELECT column order, so adding or moving a column in the SQL
      // means renumbering them. Fields are matched by position. For example, URI goes into
      // subtitle, wordcount into timestamp and accessed_date into length.
      final int _columnIndexOfRowId = 0;
      final int _columnIndexOfTitle = 1;
      final int _columnIndexOfLastModified = 2;
      final int _columnIndexOfUid = 3;
      final int _columnIndexOfSubtitle = 4;
      final int _columnIndexOfTags = 5;
      final int _columnIndexOfAuthors = 6;
      final int _columnIndexOfSummary = 7;
      final int _columnIndexOfTimestamp = 8;
      final int _columnIndexOfContent = 9;
      final int _columnIndexOfFileName = 10;
      final int _columnIndexOfRevision = 11;
      final int _columnIndexOfLength = 12;
      final int _columnIndexOfFilePath = 13;
      final int _columnIndexOfFolder = 14;
      final int _columnIndexOfTagList = 15;
      final int _columnIndexOfPriority = 16;
      final int _columnIndexOfPinned = 17;
      final int _columnIndexOfLocal = 18;
      final int _columnIndexOfNoteType = 19;
      final ArrayList<Note> _result = new ArrayList<Note>();
      // The loop ends when step() returns false. With no rows, an empty list is returned, never null.
      while (_stmt.step()) {
        final Note _item;
        _item = new Note();
        final long _tmpId;
        // id is read without a null check, and so are date, accessed_date and encrypted below.
        _tmpId = _stmt.getLong(_columnIndexOfRowId);
        _item.id = _tmpId;
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
        }
        _item.title = _tmpTitle;
        final long _tmpLastModified;
        _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified);
        _item.date = _tmpLastModified;
        final String _tmpUid;
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _stmt.getText(_columnIndexOfUid);
        }
        _item.uid = _tmpUid;
        final String _tmpSubtitle;
        if (_stmt.isNull(_columnIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
        }
        _item.uri = _tmpSubtitle;
        final String _tmpTags;
        if (_stmt.isNull(_columnIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _stmt.getText(_columnIndexOfTags);
        }
        _item.tags = _tmpTags;
        final String _tmpAuthors;
        if (_stmt.isNull(_columnIndexOfAuthors)) {
          _tmpAuthors = null;
        } else {
          _tmpAuthors = _stmt.getText(_columnIndexOfAuthors);
        }
        _item.author = _tmpAuthors;
        final String _tmpSummary;
        if (_stmt.isNull(_columnIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _stmt.getText(_columnIndexOfSummary);
        }
        _item.source = _tmpSummary;
        final Long _tmpTimestamp;
        if (_stmt.isNull(_columnIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
        }
        _item.wordcount = _tmpTimestamp;
        final String _tmpContent;
        if (_stmt.isNull(_columnIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _stmt.getText(_columnIndexOfContent);
        }
        _item.content = _tmpContent;
        final String _tmpFileName;
        if (_stmt.isNull(_columnIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _stmt.getText(_columnIndexOfFileName);
        }
        _item.origFilename = _tmpFileName;
        final String _tmpRevision;
        if (_stmt.isNull(_columnIndexOfRevision)) {
          _tmpRevision = null;
        } else {
          _tmpRevision = _stmt.getText(_columnIndexOfRevision);
        }
        _item.modifiedDate = _tmpRevision;
        final long _tmpLength;
        _tmpLength = _stmt.getLong(_columnIndexOfLength);
        _item.accessedDate = _tmpLength;
        final String _tmpFilePath;
        if (_stmt.isNull(_columnIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
        }
        _item.relativeFilename = _tmpFilePath;
        final String _tmpFolder;
        if (_stmt.isNull(_columnIndexOfFolder)) {
          _tmpFolder = null;
        } else {
          _tmpFolder = _stmt.getText(_columnIndexOfFolder);
        }
        _item.subfolder = _tmpFolder;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfTagList)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfTagList);
        }
        // The backlinks text goes through StringListJsonConverter, and a NULL column is passed to
        // fromString as null.
        _item.backlinks = StringListJsonConverter.fromJson(_tmp);
        final Integer _tmpPriority;
        if (_stmt.isNull(_columnIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          // The accessed column is read as a long and narrowed to int, so values outside the int
          // range wrap.
          _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
        }
        _item.accessed = _tmpPriority;
        final Boolean _tmpPinned;
        final Integer _tmp_1;
        if (_stmt.isNull(_columnIndexOfPinned)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfPinned));
        }
        // bookmark keeps three states: NULL gives a null Boolean, 0 gives false, and any other
        // value gives true.
        if (_tmp_1 == null) {
          _tmpPinned = null;
        } else {
          _tmpPinned = _tmp_1 != 0;
        }
        _item.bookmark = _tmpPinned;
        final boolean _tmpLocal;
        final int _tmp_2;
        // encrypted has no null path. Any nonzero value counts as true.
        _tmp_2 = (int) (_stmt.getLong(_columnIndexOfLocal));
        _tmpLocal = _tmp_2 != 0;
        _item.encrypted = _tmpLocal;
        final String _tmpNoteType;
        if (_stmt.isNull(_columnIndexOfNoteType)) {
          _tmpNoteType = null;
        } else {
          _tmpNoteType = _stmt.getText(_columnIndexOfNoteType);
        }
        // type is set through setNoteType rather than by direct field assignment.
        _item.setNoteType(_tmpNoteType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally releases the statement even when a read or cast throws mid-loop.
      _stmt.close();
    }
  }
}
