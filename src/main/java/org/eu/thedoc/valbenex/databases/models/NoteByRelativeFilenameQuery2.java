package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Loads the single note whose relative_filename matches, or returns null.
 */
public final class NoteByRelativeFilenameQuery2 implements Function1 {
        public final String relativeFilename;

        public NoteByRelativeFilenameQuery2(String str) {
            this.relativeFilename = str;
        }

        @Override
        public final Object call(Object obj) {
          try {
            // Values are read by fixed position 0..19 in this SELECT's order, for example 10 is
            // orig_filename, 18 encrypted and 19 type. Adding or moving a column here shifts every
            // getter below.
            SQLiteStatement statement = ((SQLiteConnection) obj).compileStatement("SELECT notemodel.id,notemodel.title,notemodel.date,notemodel.uid,  notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\nnotemodel.wordcount, notemodel.content, notemodel.orig_filename, notemodel.modified_date, notemodel.accessed_date, notemodel.relative_filename,\nnotemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark, notemodel.encrypted, notemodel.type\nFROM notemodel WHERE relative_filename = (?) LIMIT 1\n");
            String str = this.relativeFilename;
            try {
                // A null filename binds NULL. "relative_filename = NULL" matches no row, so the
                // result is null.
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                // Only the first row is read. With no match, the method returns null.
                if (statement.step()) {
                    Note noteRecord = new Note();
                    noteRecord.rowId = statement.getLong(0);
                    noteRecord.title = statement.isNull(1) ? null : statement.getString(1);
                    noteRecord.lastModified = statement.getLong(2);
                    noteRecord.uid = statement.isNull(3) ? null : statement.getString(3);
                    noteRecord.subtitle = statement.isNull(4) ? null : statement.getString(4);
                    noteRecord.tags = statement.isNull(5) ? null : statement.getString(5);
                    noteRecord.authors = statement.isNull(6) ? null : statement.getString(6);
                    noteRecord.summary = statement.isNull(7) ? null : statement.getString(7);
                    // Field mapping matches RecentNotesQuery2: wordcount goes to timestamp,
                    // accessed_date to length, backlinks to tagList.
                    noteRecord.timestamp = statement.isNull(8) ? null : Long.valueOf(statement.getLong(8));
                    noteRecord.content = statement.isNull(9) ? null : statement.getString(9);
                    noteRecord.fileName = statement.isNull(10) ? null : statement.getString(10);
                    noteRecord.revision = statement.isNull(11) ? null : statement.getString(11);
                    noteRecord.length = statement.getLong(12);
                    noteRecord.filePath = statement.isNull(13) ? null : statement.getString(13);
                    noteRecord.folder = statement.isNull(14) ? null : statement.getString(14);
                    noteRecord.tagList = StringListJsonConverter.fromJson(statement.isNull(15) ? null : statement.getString(15));
                    noteRecord.priority = statement.isNull(16) ? null : Integer.valueOf((int) statement.getLong(16));
                    Integer bookmark = statement.isNull(17) ? null : Integer.valueOf((int) statement.getLong(17));
                    // pinned has three states: null when bookmark is NULL, otherwise true for any
                    // non-zero value.
                    noteRecord.pinned = bookmark == null ? null : Boolean.valueOf(bookmark.intValue() != 0);
                    noteRecord.local = ((int) statement.getLong(18)) != 0;
                    noteRecord.setNoteType(statement.isNull(19) ? null : statement.getString(19));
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
