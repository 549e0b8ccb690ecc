/*
 * Runs one fixed query on the SQLiteConnection passed to invoke and maps each notemodel row to a
 * Note, returning them as a list in the order SQLite returns them. The statement is prepared
 * first. Every column index is then resolved once by name, and the step loop builds one Note per
 * row. The statement is closed in a finally block whether the loop finishes or throws. Any
 * Throwable, checked or not, leaves invoke unchanged through rethrow.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.functions.Function1;
import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Reads the five most often opened notes (highest accessed count) as Note objects, highest first.
 */
public final class MostAccessedNotesQuery implements Function1 {
        /**
         * The argument must be a SQLiteConnection. Any other object fails the cast, and that
         * ClassCastException is passed on unchanged by the outer catch.
         */
        @Override
        public final Object invoke(Object obj) {
          // The outer try covers prepare as well as the row loop, so a failure to prepare the
          // statement is rethrown the same way as a failure while reading rows.
          try {
            // In SQLite, NULLs sort lowest, so with DESC rows with a NULL accessed value come
            // last. There are at most 5 rows.
            SQLiteStatement statement = ((SQLiteConnection) obj).prepare("SELECT * FROM notemodel ORDER BY accessed DESC LIMIT 5");
            // The inner try makes sure close runs before the outer catch rethrows, so a statement
            // that fails mid-row is still released.
            try {
                // SELECT * gives no fixed column order, so every column is looked up by name.
                int idIndex = SQLiteStatementUtil.getColumnIndex(statement, "id");
                int uidIndex = SQLiteStatementUtil.getColumnIndex(statement, "uid");
                int dateIndex = SQLiteStatementUtil.getColumnIndex(statement, "date");
                int uriIndex = SQLiteStatementUtil.getColumnIndex(statement, "URI");
                int titleIndex = SQLiteStatementUtil.getColumnIndex(statement, "title");
                int tagsIndex = SQLiteStatementUtil.getColumnIndex(statement, "tags");
                int authorIndex = SQLiteStatementUtil.getColumnIndex(statement, "author");
                int sourceIndex = SQLiteStatementUtil.getColumnIndex(statement, "source");
                int wordcountIndex = SQLiteStatementUtil.getColumnIndex(statement, "wordcount");
                int contentIndex = SQLiteStatementUtil.getColumnIndex(statement, "content");
                int modifiedDateIndex = SQLiteStatementUtil.getColumnIndex(statement, "modified_date");
                int accessedDateIndex = SQLiteStatementUtil.getColumnIndex(statement, "accessed_date");
                int origFilenameIndex = SQLiteStatementUtil.getColumnIndex(statement, "orig_filename");
                int relativeFilenameIndex = SQLiteStatementUtil.getColumnIndex(statement, "relative_filename");
                int subfolderIndex = SQLiteStatementUtil.getColumnIndex(statement, "subfolder");
                int backlinksIndex = SQLiteStatementUtil.getColumnIndex(statement, "backlinks");
                int accessedIndex = SQLiteStatementUtil.getColumnIndex(statement, "accessed");
                int bookmarkIndex = SQLiteStatementUtil.getColumnIndex(statement, "bookmark");
                int typeIndex = SQLiteStatementUtil.getColumnIndex(statement, "type");
                int encryptedIndex = SQLiteStatementUtil.getColumnIndex(statement, "encrypted");
                // Rows are appended in step order, so the list keeps the DESC order of the query.
                ArrayList notes = new ArrayList();
                // step returns false once the rows run out, so this loop runs at most five times.
                while (statement.step()) {
                    Note noteRecord = new Note();
                    // id and date are read as plain longs with no isNull check, unlike the text
                    // columns.
                    noteRecord.id = statement.getLong(idIndex);
                    noteRecord.uid = statement.isNull(uidIndex) ? null : statement.getText(uidIndex);
                    noteRecord.date = statement.getLong(dateIndex);
                    noteRecord.uri = statement.isNull(uriIndex) ? null : statement.getText(uriIndex);
                    noteRecord.title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                    noteRecord.tags = statement.isNull(tagsIndex) ? null : statement.getText(tagsIndex);
                    noteRecord.author = statement.isNull(authorIndex) ? null : statement.getText(authorIndex);
                    noteRecord.source = statement.isNull(sourceIndex) ? null : statement.getText(sourceIndex);
                    // wordcount is boxed, so a NULL column stays null instead of becoming 0.
                    noteRecord.wordcount = statement.isNull(wordcountIndex) ? null : Long.valueOf(statement.getLong(wordcountIndex));
                    noteRecord.content = statement.isNull(contentIndex) ? null : statement.getText(contentIndex);
                    noteRecord.modifiedDate = statement.isNull(modifiedDateIndex) ? null : statement.getText(modifiedDateIndex);
                    // accessedDate is read as a plain long with no isNull check, while
                    // modifiedDate is nullable text.
                    noteRecord.accessedDate = statement.getLong(accessedDateIndex);
                    noteRecord.origFilename = statement.isNull(origFilenameIndex) ? null : statement.getText(origFilenameIndex);
                    noteRecord.relativeFilename = statement.isNull(relativeFilenameIndex) ? null : statement.getText(relativeFilenameIndex);
                    noteRecord.subfolder = statement.isNull(subfolderIndex) ? null : statement.getText(subfolderIndex);
                    // backlinks is stored as JSON text and decoded into a list.
                    noteRecord.backlinks = StringListJsonConverter.fromJson(statement.isNull(backlinksIndex) ? null : statement.getText(backlinksIndex));
                    // The (int) cast keeps the low 32 bits of the stored long, so 4294967297 would
                    // become 1.
                    noteRecord.accessed = statement.isNull(accessedIndex) ? null : Integer.valueOf((int) statement.getLong(accessedIndex));
                    // bookmark is read into an Integer first so that a NULL column can be told
                    // apart from 0.
                    Integer bookmark = statement.isNull(bookmarkIndex) ? null : Integer.valueOf((int) statement.getLong(bookmarkIndex));
                    // bookmark has three states: null when the column is NULL, otherwise true for any
                    // non-zero value.
                    noteRecord.bookmark = bookmark == null ? null : Boolean.valueOf(bookmark.intValue() != 0);
                    // The type text goes through setNoteType rather than a direct field write.
                    noteRecord.setNoteType(statement.isNull(typeIndex) ? null : statement.getText(typeIndex));
                    // Any non-zero encrypted value sets local to true.
                    noteRecord.encrypted = (int) statement.getLong(encryptedIndex) != 0;
                    notes.add(noteRecord);
                }
                // Returns an empty list, not null, when the table has no rows.
                return notes;
            } finally {
                // The statement is closed here on both the normal return and any exception.
                statement.close();
            }
          } catch (Throwable throwable) {
            // rethrow is declared to return RuntimeException only so that this throw statement
            // compiles. The call itself throws the original Throwable.
            throw rethrow(throwable);
          }
        }

        // Lets checked exceptions from the statement API pass through call() undeclared.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the caught Throwable is thrown as is,
            // without being wrapped.
            throw (T) thrown;
        }
    }
