/*
 * Looks up the note stored under a given URI and returns it as a Note, or null when no row
 * matches. The URI is fixed at construction and bound as the only parameter on each invoke. When
 * several rows share the URI, ORDER BY id LIMIT 1 returns the one with the lowest id. Column
 * values are copied into the Note with nullable text and numbers kept as null, and the backlinks
 * JSON is decoded by StringListJsonConverter. The statement is closed before returning.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;

/**
 * Find note by uri
 *
 * @noinspection ALL
 */
@SuppressWarnings("unchecked")
public final class NoteByUriQuery implements Function1 {
    /**
     * Bound as the query parameter and may be null.
     */
    public final String uri;

    public NoteByUriQuery(String uri) {
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("SELECT * FROM notemodel WHERE URI = ? ORDER BY id LIMIT 1");
            try {
                String str = this.uri;
                // A null URI binds SQL NULL. Since URI = NULL is never true, the query then finds
                // nothing and invoke returns null.
                if (str == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, str);
                }
                // Indices are resolved by name once, so a missing column throws before any row is
                // read.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
                int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
                int _columnIndexOfUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "URI");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
                int _columnIndexOfAuthors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                // These local variable names do not match their columns; the assignments below
                // show which Note field each column fills.
                int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
                int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wordcount");
                int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                int _columnIndexOfRevision = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modified_date");
                int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accessed_date");
                int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orig_filename");
                int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "relative_filename");
                int _columnIndexOfFolder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subfolder");
                int _columnIndexOfTagList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backlinks");
                int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accessed");
                int _columnIndexOfPinned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmark");
                int _columnIndexOfNoteType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfLocal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encrypted");
                Note noteModel = null;
                // At most one row comes back, so a single step decides the result: false leaves
                // noteModel null.
                if (_stmt.step()) {
                    Integer valueOf;
                    Note _result = new Note();
                    _result.id = _stmt.getLong(_columnIndexOfId);
                    _result.uid = _stmt.isNull(_columnIndexOfUid) ? null : _stmt.getText(_columnIndexOfUid);
                    _result.date = _stmt.getLong(_columnIndexOfDate);
                    _result.uri = _stmt.isNull(_columnIndexOfUri) ? null : _stmt.getText(_columnIndexOfUri);
                    _result.title = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    _result.tags = _stmt.isNull(_columnIndexOfTags) ? null : _stmt.getText(_columnIndexOfTags);
                    _result.author = _stmt.isNull(_columnIndexOfAuthors) ? null : _stmt.getText(_columnIndexOfAuthors);
                    _result.source = _stmt.isNull(_columnIndexOfSummary) ? null : _stmt.getText(_columnIndexOfSummary);
                    // wordcount is a nullable Long, so NULL stays null instead of becoming 0.
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _result.wordcount = null;
                    } else {
                        _result.wordcount = Long.valueOf(_stmt.getLong(_columnIndexOfTimestamp));
                    }
                    _result.content = _stmt.isNull(_columnIndexOfContent) ? null : _stmt.getText(_columnIndexOfContent);
                    // modified_date is read as text into modifiedDate, while accessed_date is read
                    // as a plain long.
                    _result.modifiedDate = _stmt.isNull(_columnIndexOfRevision) ? null : _stmt.getText(_columnIndexOfRevision);
                    _result.accessedDate = _stmt.getLong(_columnIndexOfLength);
                    _result.origFilename = _stmt.isNull(_columnIndexOfFileName) ? null : _stmt.getText(_columnIndexOfFileName);
                    _result.relativeFilename = _stmt.isNull(_columnIndexOfFilePath) ? null : _stmt.getText(_columnIndexOfFilePath);
                    _result.subfolder = _stmt.isNull(_columnIndexOfFolder) ? null : _stmt.getText(_columnIndexOfFolder);
                    // The backlinks column holds JSON text, and a NULL column passes null to the
                    // converter.
                    _result.backlinks = StringListJsonConverter.fromJson(_stmt.isNull(_columnIndexOfTagList) ? null : _stmt.getText(_columnIndexOfTagList));
                    // accessed keeps NULL as null; any other value is narrowed from long to an
                    // Integer.
                    _result.accessed = _stmt.isNull(_columnIndexOfPriority) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfPriority));
                    // bookmark has three states: NULL stays null, 0 is false and any other value is
                    // true.
                    if (_stmt.isNull(_columnIndexOfPinned)) {
                        valueOf = null;
                    } else {
                        valueOf = Integer.valueOf((int) _stmt.getLong(_columnIndexOfPinned));
                    }
                    _result.bookmark = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                    _result.setNoteType(_stmt.isNull(_columnIndexOfNoteType) ? null : _stmt.getText(_columnIndexOfNoteType));
                    // encrypted becomes a primitive boolean: any nonzero value is true.
                    _result.encrypted = ((int) _stmt.getLong(_columnIndexOfLocal)) != 0;
                    noteModel = _result;
                }
                return noteModel;
            } finally {
                // Closing in finally frees the statement whether a row was found, none was found,
                // or a getter threw.
                _stmt.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and never fails, so the caught throwable leaves unchanged. T is
        // inferred unchecked at the call site, so invoke needs no throws clause.
        throw (T) thrown;
    }
}
