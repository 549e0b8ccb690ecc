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
    public final String uri;

    public NoteByUriQuery(String uri) {
        this.uri = uri;
    }

    @Override
    public final Object execute(Object obj) {
        try {
            // If several rows share one URI, the lowest id wins. A null uri binds NULL, and URI =
            // NULL never matches, so null is returned.
            SQLiteStatement _stmt = ((SQLiteConnection) obj).query("SELECT * FROM notemodel WHERE URI = ? ORDER BY id LIMIT 1");
            try {
                String str = this.uri;
                if (str == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, str);
                }
                // Indexes are resolved by column name. Several fields take their value from
                // columns of other names, for example wordcount into timestamp and accessed_date
                // into length.
                int _columnIndexOfId = SQLiteStatementUtil.columnIndex(_stmt, "id");
                int _columnIndexOfUid = SQLiteStatementUtil.columnIndex(_stmt, "uid");
                int _columnIndexOfDate = SQLiteStatementUtil.columnIndex(_stmt, "date");
                int _columnIndexOfUri = SQLiteStatementUtil.columnIndex(_stmt, "URI");
                int _columnIndexOfTitle = SQLiteStatementUtil.columnIndex(_stmt, "title");
                int _columnIndexOfTags = SQLiteStatementUtil.columnIndex(_stmt, "tags");
                int _columnIndexOfAuthors = SQLiteStatementUtil.columnIndex(_stmt, "author");
                int _columnIndexOfSummary = SQLiteStatementUtil.columnIndex(_stmt, "source");
                int _columnIndexOfTimestamp = SQLiteStatementUtil.columnIndex(_stmt, "wordcount");
                int _columnIndexOfContent = SQLiteStatementUtil.columnIndex(_stmt, "content");
                int _columnIndexOfRevision = SQLiteStatementUtil.columnIndex(_stmt, "modified_date");
                int _columnIndexOfLength = SQLiteStatementUtil.columnIndex(_stmt, "accessed_date");
                int _columnIndexOfFileName = SQLiteStatementUtil.columnIndex(_stmt, "orig_filename");
                int _columnIndexOfFilePath = SQLiteStatementUtil.columnIndex(_stmt, "relative_filename");
                int _columnIndexOfFolder = SQLiteStatementUtil.columnIndex(_stmt, "subfolder");
                int _columnIndexOfTagList = SQLiteStatementUtil.columnIndex(_stmt, "backlinks");
                int _columnIndexOfPriority = SQLiteStatementUtil.columnIndex(_stmt, "accessed");
                int _columnIndexOfPinned = SQLiteStatementUtil.columnIndex(_stmt, "bookmark");
                int _columnIndexOfNoteType = SQLiteStatementUtil.columnIndex(_stmt, "type");
                int _columnIndexOfLocal = SQLiteStatementUtil.columnIndex(_stmt, "encrypted");
                Note noteModel = null;
                // At most one row is read. With no match the method returns null.
                if (_stmt.step()) {
                    Integer valueOf;
                    Note _result = new Note();
                    _result.rowId = _stmt.getLong(_columnIndexOfId);
                    _result.uid = _stmt.isNull(_columnIndexOfUid) ? null : _stmt.getString(_columnIndexOfUid);
                    _result.lastModified = _stmt.getLong(_columnIndexOfDate);
                    _result.subtitle = _stmt.isNull(_columnIndexOfUri) ? null : _stmt.getString(_columnIndexOfUri);
                    _result.title = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getString(_columnIndexOfTitle);
                    _result.tags = _stmt.isNull(_columnIndexOfTags) ? null : _stmt.getString(_columnIndexOfTags);
                    _result.authors = _stmt.isNull(_columnIndexOfAuthors) ? null : _stmt.getString(_columnIndexOfAuthors);
                    _result.summary = _stmt.isNull(_columnIndexOfSummary) ? null : _stmt.getString(_columnIndexOfSummary);
                    // timestamp stays null for a NULL column instead of becoming 0.
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _result.timestamp = null;
                    } else {
                        _result.timestamp = Long.valueOf(_stmt.getLong(_columnIndexOfTimestamp));
                    }
                    _result.content = _stmt.isNull(_columnIndexOfContent) ? null : _stmt.getString(_columnIndexOfContent);
                    _result.revision = _stmt.isNull(_columnIndexOfRevision) ? null : _stmt.getString(_columnIndexOfRevision);
                    _result.length = _stmt.getLong(_columnIndexOfLength);
                    _result.fileName = _stmt.isNull(_columnIndexOfFileName) ? null : _stmt.getString(_columnIndexOfFileName);
                    _result.filePath = _stmt.isNull(_columnIndexOfFilePath) ? null : _stmt.getString(_columnIndexOfFilePath);
                    _result.folder = _stmt.isNull(_columnIndexOfFolder) ? null : _stmt.getString(_columnIndexOfFolder);
                    // A NULL backlinks column is handed to the converter as null.
                    _result.tagList = StringListJsonConverter.parse(_stmt.isNull(_columnIndexOfTagList) ? null : _stmt.getString(_columnIndexOfTagList));
                    _result.priority = _stmt.isNull(_columnIndexOfPriority) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfPriority));
                    // pinned has three states: NULL stays null, 0 is false and any other value is
                    // true.
                    if (_stmt.isNull(_columnIndexOfPinned)) {
                        valueOf = null;
                    } else {
                        valueOf = Integer.valueOf((int) _stmt.getLong(_columnIndexOfPinned));
                    }
                    _result.pinned = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                    _result.setNoteType(_stmt.isNull(_columnIndexOfNoteType) ? null : _stmt.getString(_columnIndexOfNoteType));
                    // local, rowId, lastModified and length are read without a null check, so
                    // those columns are expected to hold values.
                    _result.local = ((int) _stmt.getLong(_columnIndexOfLocal)) != 0;
                    noteModel = _result;
                }
                return noteModel;
            } finally {
                _stmt.close();
            }
        } catch (Throwable throwable) {
            // Checked exceptions pass through unwrapped, since execute declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
