/*
 * Runs a one-row lookup on the SQLiteConnection passed to invoke. It prepares a fixed
 * twenty-column SELECT on notemodel, binds the stored filename as the only parameter, steps once
 * and copies the row into a new Note by column position. Most nullable columns are checked with
 * isNull before reading, and the statement is closed in the finally block whether mapping succeeds
 * or throws.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Loads the single note whose relative_filename matches, with its full content, or returns null.
 */
public final class FullNoteByRelativeFilenameQuery implements Function1 {
        public final String relativeFilename;

        public FullNoteByRelativeFilenameQuery(String str) {
            this.relativeFilename = str;
        }

        @Override
        public final Object invoke(Object obj) {
          try {
            // The getters below read by positions 0 to 19 of this SELECT list, so adding, removing
            // or reordering a column means shifting every later index to match.
            SQLiteStatement statement = ((SQLiteConnection) obj).prepare("SELECT notemodel.id,notemodel.title,notemodel.date,notemodel.uid,  notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\nnotemodel.wordcount, notemodel.content, notemodel.orig_filename, notemodel.modified_date, notemodel.accessed_date, notemodel.relative_filename,\nnotemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark, notemodel.encrypted, notemodel.type\nFROM notemodel WHERE relative_filename = (?) LIMIT 1\n");
            String str = this.relativeFilename;
            try {
                // A null filename binds NULL, and since relative_filename = NULL is never true in
                // SQL, no row comes back and invoke returns null.
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, str);
                }
                // Only one step is taken; with LIMIT 1 at most one row exists, and false means no
                // match.
                if (statement.step()) {
                    Note noteRecord = new Note();
                    noteRecord.id = statement.getLong(0);
                    noteRecord.title = statement.isNull(1) ? null : statement.getText(1);
                    // date and accessedDate (index 12) are read without an isNull check, unlike
                    // most columns here.
                    noteRecord.date = statement.getLong(2);
                    noteRecord.uid = statement.isNull(3) ? null : statement.getText(3);
                    noteRecord.uri = statement.isNull(4) ? null : statement.getText(4);
                    noteRecord.tags = statement.isNull(5) ? null : statement.getText(5);
                    noteRecord.author = statement.isNull(6) ? null : statement.getText(6);
                    noteRecord.source = statement.isNull(7) ? null : statement.getText(7);
                    noteRecord.wordcount = statement.isNull(8) ? null : Long.valueOf(statement.getLong(8));
                    noteRecord.content = statement.isNull(9) ? null : statement.getText(9);
                    noteRecord.origFilename = statement.isNull(10) ? null : statement.getText(10);
                    noteRecord.modifiedDate = statement.isNull(11) ? null : statement.getText(11);
                    noteRecord.accessedDate = statement.getLong(12);
                    noteRecord.relativeFilename = statement.isNull(13) ? null : statement.getText(13);
                    noteRecord.subfolder = statement.isNull(14) ? null : statement.getText(14);
                    // Column 15 holds text that StringListJsonConverter.fromJson turns into the
                    // backlinks value; a NULL column is passed to it as null.
                    noteRecord.backlinks = StringListJsonConverter.fromJson(statement.isNull(15) ? null : statement.getText(15));
                    noteRecord.accessed = statement.isNull(16) ? null : Integer.valueOf((int) statement.getLong(16));
                    Integer bookmark = statement.isNull(17) ? null : Integer.valueOf((int) statement.getLong(17));
                    // bookmark has three states: null when the column is NULL, otherwise true for any
                    // non-zero value.
                    noteRecord.bookmark = bookmark == null ? null : Boolean.valueOf(bookmark.intValue() != 0);
                    // encrypted has no null state: any non-zero value is true, 0 is false.
                    noteRecord.encrypted = ((int) statement.getLong(18)) != 0;
                    // The type text goes through setNoteType rather than a direct field write.
                    noteRecord.setNoteType(statement.isNull(19) ? null : statement.getText(19));
                    return noteRecord;
                }
                return null;
            } finally {
                statement.close();
            }
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        }

        // Lets checked exceptions from the statement API pass through call() undeclared.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
