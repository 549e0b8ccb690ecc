/*
 * Serves as a Room connection block that turns a prepared SQLite query into a list of Note or
 * StringPairModel, or runs a Callable instead. The RoomRawQuery supplies the SQL and a binding
 * function. Each read prepares and binds the statement, steps through every row and closes the
 * statement in finally, even after a failure. rethrow lets any exception leave unchanged.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

/**
 * Behaviour depends on kind: 0 reads notes, 1 reads expanders, and any other value ignores the
 * argument and calls target as a Callable. target must have the type that kind casts it to, or
 * invoke throws ClassCastException.
 */
public final class NotesCursorMapper implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;

    public NotesCursorMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The cast to an erased type variable lets any Throwable, checked or not, leave invoke
     * unwrapped. The RuntimeException return type only lets callers write throw rethrow(th), so
     * the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        try {
            return i != 0 ? i != 1 ? ((java.util.concurrent.Callable) this.target).call() : readExpanders((androidx.sqlite.SQLiteConnection) obj) : readNotes((androidx.sqlite.SQLiteConnection) obj);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Columns are read by position, not by name. The query must select id, title, date, uid, uri,
     * tags, author, source, wordcount, content, origFilename, modifiedDate, accessedDate,
     * relativeFilename, subfolder, backlinks, accessed, bookmark, encrypted and noteType as
     * columns 0 to 19, in that order.
     */
    private List readNotes(androidx.sqlite.SQLiteConnection connection) throws Exception {
        androidx.room.RoomRawQuery sqlQuery = (androidx.room.RoomRawQuery) this.target;
        androidx.sqlite.SQLiteStatement statement = connection.prepare(sqlQuery.getSql());
        boolean st = true;
        // Parameters must be bound before the first step, or SQLite reads the placeholders as
        // NULL.
        sqlQuery.getBindingFunction().invoke(statement);
        try {
            ArrayList result = new ArrayList();
            while (statement.step()) {
                Note _item;
                // The constructor's empty-string defaults do not survive: every NULL text column
                // overwrites its field with null.
                _item = new Note();
                _item.id = statement.getLong(0);
                // f stays null until the noteType column is read, so it serves as the null for
                // every text column before that.
                String f = (String) null;
                if (statement.isNull(1)) {
                    _item.title = f;
                } else {
                    _item.title = statement.getText(1);
                }
                _item.date = statement.getLong(2);
                if (statement.isNull(3)) {
                    _item.uid = f;
                } else {
                    _item.uid = statement.getText(3);
                }
                if (statement.isNull(4)) {
                    _item.uri = f;
                } else {
                    _item.uri = statement.getText(4);
                }
                if (statement.isNull(5)) {
                    _item.tags = f;
                } else {
                    _item.tags = statement.getText(5);
                }
                if (statement.isNull(6)) {
                    _item.author = f;
                } else {
                    _item.author = statement.getText(6);
                }
                if (statement.isNull(7)) {
                    _item.source = f;
                } else {
                    _item.source = statement.getText(7);
                }
                if (statement.isNull(8)) {
                    _item.wordcount = null;
                } else {
                    _item.wordcount = Long.valueOf(statement.getLong(8));
                }
                if (statement.isNull(9)) {
                    _item.content = f;
                } else {
                    _item.content = statement.getText(9);
                }
                if (statement.isNull(10)) {
                    _item.origFilename = f;
                } else {
                    _item.origFilename = statement.getText(10);
                }
                if (statement.isNull(11)) {
                    _item.modifiedDate = f;
                } else {
                    _item.modifiedDate = statement.getText(11);
                }
                // id, date, accessedDate and encrypted are read without a null check.
                _item.accessedDate = statement.getLong(12);
                if (statement.isNull(13)) {
                    _item.relativeFilename = f;
                } else {
                    _item.relativeFilename = statement.getText(13);
                }
                if (statement.isNull(14)) {
                    _item.subfolder = f;
                } else {
                    _item.subfolder = statement.getText(14);
                }
                // The backlinks text, which may be null, goes to StringListJsonConverter to become
                // the list.
                String backlinks = f;
                if (!statement.isNull(15)) {
                    backlinks = statement.getText(15);
                }
                _item.backlinks = StringListJsonConverter.fromJson(backlinks);
                // accessed and bookmark are narrowed from long to int first, so only the low 32
                // bits count; a stored 4294967296 reads as 0.
                _item.accessed = statement.isNull(16) ? null : Integer.valueOf((int) statement.getLong(16));
                Integer bookmark = statement.isNull(17) ? null : Integer.valueOf((int) statement.getLong(17)) ;
                // NULL leaves bookmark null rather than false. Any nonzero integer, not only 1,
                // means true.
                _item.bookmark = bookmark == null ? null : Boolean.valueOf(bookmark.intValue() != 0) ;
                // getLong reads NULL as 0, so a NULL encrypted column gives false; st is always
                // true.
                _item.encrypted = (int) statement.getLong(18) != 0 ? st : false ;
                if (!statement.isNull(19)) {
                    f = statement.getText(19);
                }
                // A NULL noteType leaves the field null rather than "NOTE", so the type tests on
                // the returned note would throw.
                _item.setNoteType(f);
                result.add(_item);
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Unlike readNotes, this finds the expander, expansion and id columns by name before the loop.
     * Column order is therefore free, but a missing column throws before any row is read.
     */
    private List readExpanders(androidx.sqlite.SQLiteConnection connection) throws Exception {
        androidx.room.RoomRawQuery sqlQuery = (androidx.room.RoomRawQuery) this.target;
        androidx.sqlite.SQLiteStatement statement = connection.prepare(sqlQuery.getSql());
        sqlQuery.getBindingFunction().invoke(statement);
        try {
            int columnIndexExpander = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "expander");
            int columnIndexExpansion = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "expansion");
            int columnIndexId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            ArrayList result = new ArrayList();
            while (statement.step()) {
                StringPairModel _item = new StringPairModel();
                if (statement.isNull(columnIndexExpander)) {
                    _item.first = null;
                } else {
                    _item.first = statement.getText(columnIndexExpander);
                }
                if (statement.isNull(columnIndexExpansion)) {
                    _item.second = null;
                } else {
                    _item.second = statement.getText(columnIndexExpansion);
                }
                // id has no null check and is narrowed to int.
                _item.setId((int) statement.getLong(columnIndexId));
                result.add(_item);
            }
            return result;
        } finally {
            statement.close();
        }
    }
}
