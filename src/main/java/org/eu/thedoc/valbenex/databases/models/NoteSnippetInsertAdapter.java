/*
 * Serves as Room's insert-or-replace adapter for two tables, chosen by the kind passed to the
 * constructor: 0 writes a Note into NoteModel, and any other value writes a StringPairModel into
 * TextSnippetModel. createQuery and bind switch on the same field, so the statement text and the
 * bound positions come from the same branch. The entity given to bind must match the kind, or the
 * cast throws ClassCastException.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.sqlite.SQLiteStatement;

public final class NoteSnippetInsertAdapter extends androidx.room.EntityInsertAdapter {

    /**
     * Set once in the constructor and never changed, so one adapter instance always targets the
     * same table.
     */
    public final int kind4;

    @Override
    protected void bind(SQLiteStatement stmt, Object entity) {
        switch (this.kind4) {
            case 0:
                final Note _note = (Note) entity;
                // Positions 1 to 20 follow the column order in the NoteModel statement, and
                // reordering either side shifts values into the wrong columns. An id of 0 becomes
                // NULL through nullif, which lets SQLite assign the id.
                stmt.bindLong(1, _note.id);
                final String _tmpUid;
                _tmpUid = _note.uid;
                if (_tmpUid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, _tmpUid);
                }
                stmt.bindLong(3, _note.date);
                final String _tmpUri;
                _tmpUri = _note.uri;
                if (_tmpUri == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindText(4, _tmpUri);
                }
                final String _tmpTitle;
                _tmpTitle = _note.title;
                if (_tmpTitle == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindText(5, _tmpTitle);
                }
                final String _tmpTags;
                _tmpTags = _note.tags;
                if (_tmpTags == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindText(6, _tmpTags);
                }
                final String _tmpAuthor;
                _tmpAuthor = _note.author;
                if (_tmpAuthor == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindText(7, _tmpAuthor);
                }
                final String _tmpSource;
                _tmpSource = _note.source;
                if (_tmpSource == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindText(8, _tmpSource);
                }
                // wordcount is a boxed Long, so a null count is stored as NULL instead of 0.
                final Long _tmpWordCount;
                _tmpWordCount = _note.wordcount;
                if (_tmpWordCount == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmpWordCount);
                }

                final String _tmpContent;
                _tmpContent = _note.content;
                if (_tmpContent == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindText(10, _tmpContent);
                }
                final String _tmpModifiedDate;
                _tmpModifiedDate = _note.modifiedDate;
                if (_tmpModifiedDate == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindText(11, _tmpModifiedDate);
                }
                // accessedDate is a primitive and is bound directly, so it can never be NULL.
                stmt.bindLong(12, _note.accessedDate);
                final String _tmpOrigFilename;
                _tmpOrigFilename = _note.origFilename;
                if (_tmpOrigFilename == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindText(13, _tmpOrigFilename);
                }
                final String _tmpRelativeFilename;
                _tmpRelativeFilename = _note.relativeFilename;
                if (_tmpRelativeFilename == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindText(14, _tmpRelativeFilename);
                }
                final String _tmpSubfolder;
                _tmpSubfolder = _note.subfolder;
                if (_tmpSubfolder == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindText(15, _tmpSubfolder);
                }
                final String _tmpBacklinks;
                // backlinks is a list stored as the JSON text from StringListJsonConverter; if the
                // converter returns null, the column gets NULL.
                _tmpBacklinks = org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter.toJson(_note.backlinks);
                if (_tmpBacklinks == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindText(16, _tmpBacklinks);
                }
                final Integer _tmpAccessed;
                _tmpAccessed = _note.accessed;
                if (_tmpAccessed == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmpAccessed.intValue());
                }

                // The nullable Boolean keeps three states: null stays NULL, true becomes 1 and
                // false becomes 0.
                final Boolean _tmpBookmark;
                _tmpBookmark = _note.bookmark;
                final Integer _tmpBookmarkValue;
                if (_tmpBookmark == null) {
                    _tmpBookmarkValue = null;
                } else {
                    _tmpBookmarkValue = _tmpBookmark ? 1 : 0;
                }
                if (_tmpBookmarkValue == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmpBookmarkValue.intValue());
                }
                if (_note.getNoteType() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindText(19, _note.getNoteType());
                }

                // isLocked fills the encrypted column, written as 1 or 0.
                stmt.bindLong(20, (long) (_note.isLocked() ? 1 : 0));

                break;

            default:
                // Snippet rows bind expander first, expansion second and the id last, matching the
                // column order of the TextSnippetModel statement.
                final StringPairModel _entity = (StringPairModel) entity;
                final String _tmpExpander;
                _tmpExpander = _entity.first;
                if (_tmpExpander == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindText(1, _tmpExpander);
                }
                final String _tmpExpansion;
                _tmpExpansion = _entity.second;
                if (_tmpExpansion == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, _tmpExpansion);
                }
                // An id of 0 becomes NULL through nullif, so SQLite can give the snippet a new id;
                // a nonzero id replaces any row that already holds it.
                stmt.bindLong(3, _entity.getId());
                break;
        }
    }

    @Override
    protected String createQuery() {
        switch (this.kind4) {
            case 0: {
                // OR REPLACE means a row that clashes on the id or on another unique key is
                // deleted and rewritten rather than failing.
                return "INSERT OR REPLACE INTO `NoteModel` (`id`,`uid`,`date`,`URI`,`title`,`tags`,`author`,`source`,`wordcount`,`content`,`modified_date`,`accessed_date`,`orig_filename`,`relative_filename`,`subfolder`,`backlinks`,`accessed`,`bookmark`,`type`,`encrypted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            default: {
                return "INSERT OR REPLACE INTO `TextSnippetModel` (`expander`,`expansion`,`id`) VALUES (?,?,nullif(?, 0))";
            }
        }
    }

    /**
     * Pass 0 for notes; every other value selects snippets.
     */
    public NoteSnippetInsertAdapter(int kind) {
        this.kind4 = kind;
    }
}
