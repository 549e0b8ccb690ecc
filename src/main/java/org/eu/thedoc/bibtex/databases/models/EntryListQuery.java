/*
 * Callback run on an SQLiteConnection whose job is picked by tag. With tag 0 it runs the
 * RoomRawQuery held in source and maps each row to a BibTexModel. With any other tag it checks
 * whether a thememodel row has the name held in source. Either way the prepared statement is
 * closed in a finally block, so it is released even when column lookup or reading throws.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

import androidx.room.RoomRawQuery;

public final class EntryListQuery implements kotlin.jvm.functions.Function1 {
    public final int tag;
    public final Object source;

    public EntryListQuery(Object source, int tag) {
        this.tag = tag;
        this.source = source;
    }

    @Override
    public Object invoke(Object o) {
        // The tag decides how source is cast: a RoomRawQuery for 0, a String otherwise. A mismatch
        // throws ClassCastException.
        switch (tag) {
            case 0:
                RoomRawQuery inputQuery = (RoomRawQuery) source;
                androidx.sqlite.SQLiteStatement b = ((androidx.sqlite.SQLiteConnection) o).prepare(inputQuery.getSql());
                // The raw query's own binding function fills its placeholders before any row is
                // stepped.
                inputQuery.getBindingFunction().invoke(b);
                try {
                    // Column indexes are resolved by name once, before stepping, so column order
                    // in the SQL doesn't matter. If any of these eight columns is missing,
                    // getColumnIndexOrThrow throws and no row is read.
                    int n2 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(b, "key");
                    int n3 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(b, "data");
                    int n4 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(b, "title");
                    int n5 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(b, "type");
                    int n6 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(b, "url");
                    int n7 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(b, "files");
                    int n8 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(b, "keywords");
                    int n9 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(b, "id");
                    ArrayList<BibTexModel> arrayList = new ArrayList<BibTexModel>();
                    while (b.step()) {
                        BibTexModel bibTexModel = new BibTexModel();
                        // Text columns map SQL NULL to Java null instead of reading text.
                        bibTexModel.setKey(b.isNull(n2) ? null : b.getText(n2));
                        bibTexModel.setData(b.isNull(n3) ? null : b.getText(n3));
                        bibTexModel.setTitle(b.isNull(n4) ? null : b.getText(n4));
                        bibTexModel.setType(b.isNull(n5) ? null : b.getText(n5));
                        bibTexModel.setUrl(b.isNull(n6) ? null : b.getText(n6));
                        // files and keywords are stored as JSON text and decoded into string
                        // lists.
                        bibTexModel.setFiles(StringListJsonConverter.fromJson(b.isNull(n7) ? null : b.getText(n7)));
                        bibTexModel.setKeywords(StringListJsonConverter.fromJson(b.isNull(n8) ? null : b.getText(n8)));
                        // id is read as a 64-bit integer and narrowed to int by the cast.
                        bibTexModel.setId((int) b.getLong(n9));
                        arrayList.add(bibTexModel);
                    }
                    // A query with no rows gives an empty list, not null.
                    return arrayList;
                } finally {
                    b.close();
                }
            default:
                String string = (String) source;
                // EXISTS yields one row holding 1 or 0, and LIMIT 1 stops the inner scan at the
                // first match.
                androidx.sqlite.SQLiteStatement b2 = ((androidx.sqlite.SQLiteConnection)o).prepare("SELECT EXISTS(SELECT 1 FROM thememodel WHERE name = ? LIMIT 1)");
                try {
                    // A null name is bound as SQL NULL. Because name = NULL is never true in SQL,
                    // that case returns false.
                    if (string == null) {
                        b2.bindNull(1);
                    } else {
                        b2.bindText(1, string);
                    }
                    if (b2.step()) {
                        // Returns a Boolean boxed as Object, true when the cell is nonzero.
                        return (int) b2.getLong(0) != 0;
                    }
                    // Reached only if step produces no row.
                    return false;
                } finally {
                    b2.close();
                }
        }
    }
}
