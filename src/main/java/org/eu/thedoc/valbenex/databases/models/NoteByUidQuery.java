package org.eu.thedoc.valbenex.databases.models;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

/**
 * Looks up one note by uid and returns null when no row matches.
 */
public final class NoteByUidQuery implements kotlin.jvm.functions.Function1 {
    public final String uid;

    public NoteByUidQuery(String uid) {
        this.uid = uid;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object _connection) {
        try {
            androidx.sqlite.SQLiteConnection _connection2 = (androidx.sqlite.SQLiteConnection) _connection;
            // SUBSTR keeps only the first 50 characters of content. LIMIT 1 means that if several
            // rows share a uid, only one comes back, and which one is not specified.
            String sql = " SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n         notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n         notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n         notemodel.encrypted, notemodel.type\n FROM notemodel\n WHERE uid = (?)\n LIMIT 1\n";
            androidx.sqlite.SQLiteStatement _stmt = _connection2.prepare(sql);
            try {
                String str = uid;
                // A null uid binds SQL NULL. Since "uid = NULL" is never true, the result is then
                // null.
                if (str == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, str);
                }
                Note note = null;

                if (_stmt.step()) {
                    // These are fixed positions in the SELECT list. Any reordering there must be
                    // repeated here.
                    int columnIndexOrThrow2 = 0;
                    int columnIndexOrThrow3 = 1;
                    int columnIndexOrThrow4 = 2;
                    int columnIndexOrThrow5 = 3;
                    int columnIndexOrThrow6 = 4;
                    int columnIndexOrThrow7 = 5;
                    int columnIndexOrThrow8 = 6;
                    int columnIndexOrThrow9 = 7;
                    int columnIndexOrThrow10 = 8;
                    int columnIndexOrThrow11 = 9;
                    int columnIndexOrThrow12 = 10;
                    int columnIndexOrThrow13 = 11;
                    int columnIndexOrThrow14 = 12;
                    int columnIndexOrThrow15 = 13;
                    int columnIndexOrThrow16 = 14;
                    int columnIndexOrThrow17 = 15;
                    int columnIndexOrThrow18 = 16;
                    int columnIndexOrThrow19 = 17;
                    int columnIndexOrThrow20 = 18;
                    int columnIndexOrThrow21 = 19;
                    note = new Note();
                    // Columns map to fields by position, not by name. URI goes to subtitle, source
                    // to summary, wordcount to timestamp, modified_date to revision, accessed_date
                    // to length, relative_filename to filePath, subfolder to folder, backlinks to
                    // tagList, accessed to priority, bookmark to pinned and encrypted to local.
                    note.id = _stmt.getLong(columnIndexOrThrow2);
                    note.title = _stmt.isNull(columnIndexOrThrow3) ? null : _stmt.getText(columnIndexOrThrow3);
                    note.date = _stmt.getLong(columnIndexOrThrow4);
                    note.uid = _stmt.isNull(columnIndexOrThrow5) ? null : _stmt.getText(columnIndexOrThrow5);
                    note.uri = _stmt.isNull(columnIndexOrThrow6) ? null : _stmt.getText(columnIndexOrThrow6);
                    note.tags = _stmt.isNull(columnIndexOrThrow7) ? null : _stmt.getText(columnIndexOrThrow7);
                    note.author = _stmt.isNull(columnIndexOrThrow8) ? null : _stmt.getText(columnIndexOrThrow8);
                    note.source = _stmt.isNull(columnIndexOrThrow9) ? null : _stmt.getText(columnIndexOrThrow9);
                    note.wordcount = _stmt.isNull(columnIndexOrThrow10) ? null : Long.valueOf(_stmt.getLong(columnIndexOrThrow10));
                    note.content = _stmt.isNull(columnIndexOrThrow11) ? null : _stmt.getText(columnIndexOrThrow11);
                    note.origFilename = _stmt.isNull(columnIndexOrThrow12) ? null : _stmt.getText(columnIndexOrThrow12);
                    note.modifiedDate = _stmt.isNull(columnIndexOrThrow13) ? null : _stmt.getText(columnIndexOrThrow13);
                    note.accessedDate = _stmt.getLong(columnIndexOrThrow14);
                    note.relativeFilename = _stmt.isNull(columnIndexOrThrow15) ? null : _stmt.getText(columnIndexOrThrow15);
                    note.subfolder = _stmt.isNull(columnIndexOrThrow16) ? null : _stmt.getText(columnIndexOrThrow16);
                    // The backlinks JSON is turned into a list, and a NULL column is passed on as
                    // null.
                    note.backlinks = StringListJsonConverter.fromJson(_stmt.isNull(columnIndexOrThrow17) ? null : _stmt.getText(columnIndexOrThrow17));
                    note.accessed = _stmt.isNull(columnIndexOrThrow18) ? null : Integer.valueOf((int) _stmt.getLong(columnIndexOrThrow18));
                    Integer valueOf = _stmt.isNull(columnIndexOrThrow19) ? null : Integer.valueOf((int) _stmt.getLong(columnIndexOrThrow19));
                    // pinned has three states: a NULL column stays null, nonzero is true and zero
                    // is false.
                    note.bookmark = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                    note.encrypted = ((int) _stmt.getLong(columnIndexOrThrow20)) != 0;

                    String noteType = _stmt.isNull(columnIndexOrThrow21) ? null : _stmt.getText(columnIndexOrThrow21);
                    note.setNoteType(noteType);

                }
                return note;
            } finally {
                _stmt.close();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
