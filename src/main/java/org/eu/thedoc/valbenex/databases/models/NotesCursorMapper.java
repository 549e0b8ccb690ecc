package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

/**
 * Behaviour depends on kind: 0 reads notes, 1 reads expanders, and any other value ignores the
 * argument and calls target as a Callable. target must have the type that kind casts it to, or h
 * throws ClassCastException.
 */
public final class NotesCursorMapper implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;

    public NotesCursorMapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Erasure makes the cast unchecked, so any Throwable, checked or not, escapes unwrapped. The
     * RuntimeException return type exists only so callers can write "throw rethrow(th)".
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
     * Columns are read by fixed position 0 to 19, so the query in target must select them in
     * exactly this order.
     */
    private List readNotes(androidx.sqlite.SQLiteConnection it) throws Exception {
        androidx.room.RoomRawQuery sqlQuery = (androidx.room.RoomRawQuery) this.target;
        androidx.sqlite.SQLiteStatement c = it.prepare(sqlQuery.getSql());
        boolean st = true;
        sqlQuery.getBindingFunction().invoke(c);
        try {
            ArrayList result = new ArrayList();
            while (c.step()) {
                Note _item;
                _item = new Note();
                _item.id = c.getLong(0);
                // f starts as null and serves as the placeholder for every nullable text column. A
                // SQL NULL therefore stores null, replacing the empty-string defaults the Note
                // constructor set.
                String f = (String) null;
                if (c.isNull(1)) {
                    _item.title = f;
                } else {
                    _item.title = c.getText(1);
                }
                _item.date = c.getLong(2);
                if (c.isNull(3)) {
                    _item.uid = f;
                } else {
                    _item.uid = c.getText(3);
                }
                if (c.isNull(4)) {
                    _item.uri = f;
                } else {
                    _item.uri = c.getText(4);
                }
                if (c.isNull(5)) {
                    _item.tags = f;
                } else {
                    _item.tags = c.getText(5);
                }
                if (c.isNull(6)) {
                    _item.author = f;
                } else {
                    _item.author = c.getText(6);
                }
                if (c.isNull(7)) {
                    _item.source = f;
                } else {
                    _item.source = c.getText(7);
                }
                if (c.isNull(8)) {
                    _item.wordcount = null;
                } else {
                    _item.wordcount = Long.valueOf(c.getLong(8));
                }
                if (c.isNull(9)) {
                    _item.content = f;
                } else {
                    _item.content = c.getText(9);
                }
                if (c.isNull(10)) {
                    _item.origFilename = f;
                } else {
                    _item.origFilename = c.getText(10);
                }
                if (c.isNull(11)) {
                    _item.modifiedDate = f;
                } else {
                    _item.modifiedDate = c.getText(11);
                }
                // rowId, lastModified, length and local are read without a null check.
                _item.accessedDate = c.getLong(12);
                if (c.isNull(13)) {
                    _item.relativeFilename = f;
                } else {
                    _item.relativeFilename = c.getText(13);
                }
                if (c.isNull(14)) {
                    _item.subfolder = f;
                } else {
                    _item.subfolder = c.getText(14);
                }
                String tags = f;
                if (!c.isNull(15)) {
                    tags = c.getText(15);
                }
                _item.backlinks = StringListJsonConverter.fromJson(tags);
                // Narrowed to int, so values outside the int range wrap; 4294967297 becomes 1.
                _item.accessed = c.isNull(16) ? null : Integer.valueOf((int) c.getLong(16));
                Integer bookmark = c.isNull(17) ? null : Integer.valueOf((int) c.getLong(17)) ;
                // NULL leaves bookmark null rather than false. Any nonzero integer, not only 1,
                // means true.
                _item.bookmark = bookmark == null ? null : Boolean.valueOf(bookmark.intValue() != 0) ;
                _item.encrypted = (int) c.getLong(18) != 0 ? st : false ;
                // f is reassigned only here, after its last use as a placeholder. A NULL column 19
                // sets noteType to null instead of "NOTE".
                if (!c.isNull(19)) {
                    f = c.getText(19);
                }
                _item.setNoteType(f);
                result.add(_item);
            }
            return result;
        } finally {
            // Closing in finally releases the cursor even when a column read or the converter
            // throws.
            c.close();
        }
    }

    /**
     * Unlike readNotes, indexes come from the names "expander", "expansion" and "id", so select
     * order does not matter here.
     */
    private List readExpanders(androidx.sqlite.SQLiteConnection it) throws Exception {
        androidx.room.RoomRawQuery sqlQuery = (androidx.room.RoomRawQuery) this.target;
        androidx.sqlite.SQLiteStatement c = it.prepare(sqlQuery.getSql());
        sqlQuery.getBindingFunction().invoke(c);
        try {
            int columnIndexExpander = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(c, "expander");
            int columnIndexExpansion = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(c, "expansion");
            int columnIndexId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(c, "id");
            ArrayList result = new ArrayList();
            while (c.step()) {
                StringPairModel _item = new StringPairModel();
                String tmp = null;
                if (c.isNull(columnIndexExpander)) {
                    _item.first = tmp;
                } else {
                    _item.first = c.getText(columnIndexExpander);
                }
                if (c.isNull(columnIndexExpansion)) {
                    _item.second = null;
                } else {
                    _item.second = c.getText(columnIndexExpansion);
                }
                // id is read without a null check and narrowed from long to int.
                _item.setId((int) c.getLong(columnIndexId));
                result.add(_item);
            }
            return result;
        } finally {
            c.close();
        }
    }
}
