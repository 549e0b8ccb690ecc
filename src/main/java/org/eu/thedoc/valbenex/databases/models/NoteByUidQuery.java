/*
 * Looks up the note with a given uid and returns it as a Note, or null when no row matches. The
 * query selects twenty notemodel columns, which are read back by fixed position, and the statement
 * is closed in finally; any failure reaches the caller unwrapped.
 */
package org.eu.thedoc.valbenex.databases.models;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

public final class NoteByUidQuery implements kotlin.jvm.functions.Function1 {
    public final String uid;

    public NoteByUidQuery(String uid) {
        this.uid = uid;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object _connection) {
        try {
            androidx.sqlite.SQLiteConnection _connection2 = (androidx.sqlite.SQLiteConnection) _connection;
            // SUBSTR with start 1 and length 50 keeps only the first 50 characters of content, so
            // note.content is a preview, not the full text. LIMIT 1 means that if several rows
            // share a uid only one of them is returned. The index constants below follow the order
            // of this SELECT list.
            String sql = " SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n         notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n         notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n         notemodel.encrypted, notemodel.type\n FROM notemodel\n WHERE uid = (?)\n LIMIT 1\n";
            androidx.sqlite.SQLiteStatement _stmt = _connection2.prepare(sql);
            try {
                String str = uid;
                // A null uid is bound as NULL; since uid = NULL is never true in SQL, no row
                // matches and the method returns null.
                if (str == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, str);
                }
                Note note = null;

                // step returns false when the result is empty, leaving note null.
                if (_stmt.step()) {
                    int idIndex = 0;
                    int titleIndex = 1;
                    int dateIndex = 2;
                    int uidIndex = 3;
                    int uriIndex = 4;
                    int tagsIndex = 5;
                    int authorIndex = 6;
                    int sourceIndex = 7;
                    int wordcountIndex = 8;
                    int contentIndex = 9;
                    int origFilenameIndex = 10;
                    int modifiedDateIndex = 11;
                    int accessedDateIndex = 12;
                    int relativeFilenameIndex = 13;
                    int subfolderIndex = 14;
                    int backlinksIndex = 15;
                    int accessedIndex = 16;
                    int bookmarkIndex = 17;
                    int encryptedIndex = 18;
                    int typeIndex = 19;
                    note = new Note();
                    // Columns map to fields by position, not by name.
                    note.id = _stmt.getLong(idIndex);
                    note.title = _stmt.isNull(titleIndex) ? null : _stmt.getText(titleIndex);
                    note.date = _stmt.getLong(dateIndex);
                    note.uid = _stmt.isNull(uidIndex) ? null : _stmt.getText(uidIndex);
                    note.uri = _stmt.isNull(uriIndex) ? null : _stmt.getText(uriIndex);
                    note.tags = _stmt.isNull(tagsIndex) ? null : _stmt.getText(tagsIndex);
                    note.author = _stmt.isNull(authorIndex) ? null : _stmt.getText(authorIndex);
                    note.source = _stmt.isNull(sourceIndex) ? null : _stmt.getText(sourceIndex);
                    // wordcount and accessed stay null for a NULL column, while id, date and
                    // accessedDate, read with getLong alone, turn NULL into 0.
                    note.wordcount = _stmt.isNull(wordcountIndex) ? null : Long.valueOf(_stmt.getLong(wordcountIndex));
                    note.content = _stmt.isNull(contentIndex) ? null : _stmt.getText(contentIndex);
                    note.origFilename = _stmt.isNull(origFilenameIndex) ? null : _stmt.getText(origFilenameIndex);
                    // modified_date is read as text, unlike date and accessed_date, which are read
                    // as long values.
                    note.modifiedDate = _stmt.isNull(modifiedDateIndex) ? null : _stmt.getText(modifiedDateIndex);
                    note.accessedDate = _stmt.getLong(accessedDateIndex);
                    note.relativeFilename = _stmt.isNull(relativeFilenameIndex) ? null : _stmt.getText(relativeFilenameIndex);
                    note.subfolder = _stmt.isNull(subfolderIndex) ? null : _stmt.getText(subfolderIndex);
                    // backlinks is stored as JSON text and turned into a list by
                    // StringListJsonConverter; a NULL column passes null to it.
                    note.backlinks = StringListJsonConverter.fromJson(_stmt.isNull(backlinksIndex) ? null : _stmt.getText(backlinksIndex));
                    note.accessed = _stmt.isNull(accessedIndex) ? null : Integer.valueOf((int) _stmt.getLong(accessedIndex));
                    Integer bookmarkValue = _stmt.isNull(bookmarkIndex) ? null : Integer.valueOf((int) _stmt.getLong(bookmarkIndex));
                    // bookmark has three states: a NULL column stays null, nonzero is true and zero
                    // is false.
                    note.bookmark = bookmarkValue == null ? null : Boolean.valueOf(bookmarkValue.intValue() != 0);
                    // Nonzero means encrypted; a NULL column reads as 0 and so as false.
                    note.encrypted = ((int) _stmt.getLong(encryptedIndex)) != 0;

                    String noteType = _stmt.isNull(typeIndex) ? null : _stmt.getText(typeIndex);
                    // The type column is handed as raw text, possibly null, to setNoteType.
                    note.setNoteType(noteType);

                }
                return note;
            } finally {
                _stmt.close();
            }
        } catch (Throwable th) {
            // The throwable is rethrown unchanged, checked exceptions included, with no wrapping.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
