/*
 * Callback run on an SQLiteConnection with a job picked by tag. Tag 0 executes the RoomRawQuery in
 * source and maps its rows to BibTexModel objects; BibEntryFlow uses this to convert each page.
 * Any other tag counts notemodel rows whose orig_filename equals the String in source. Each branch
 * prepares its statement from the connection passed to invoke and closes it in finally.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

import androidx.room.RoomRawQuery;

public final class NoteCountQuery implements kotlin.jvm.functions.Function1 {
    public final int tag;
    public final Object source;

    public NoteCountQuery(Object source, int tag){
        this.tag=tag;
        this.source=source;
    }

    @Override
    public Object invoke(Object o) {
        switch (tag){
            case 0: {
                // The raw query carries both its SQL and a binding function, and the function is
                // applied to the prepared statement before reading.
                RoomRawQuery inputQuery = (RoomRawQuery) source;
                androidx.sqlite.SQLiteStatement b = ((androidx.sqlite.SQLiteConnection) o).prepare(inputQuery.getSql());
                inputQuery.getBindingFunction().invoke(b);
                try {
                    // Looking up columns by name throws if key, data, title, type, url, files,
                    // keywords or id is absent, so a paged query must select all eight.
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
                        // Each nullable text column turns SQL NULL into Java null rather than
                        // calling getText on it.
                        bibTexModel.setKey(b.isNull(n2) ? null : b.getText(n2));
                        bibTexModel.setData(b.isNull(n3) ? null : b.getText(n3));
                        bibTexModel.setTitle(b.isNull(n4) ? null : b.getText(n4));
                        bibTexModel.setType(b.isNull(n5) ? null : b.getText(n5));
                        bibTexModel.setUrl(b.isNull(n6) ? null : b.getText(n6));
                        // files and keywords hold JSON arrays as text and go through
                        // StringListJsonConverter into lists.
                        bibTexModel.setFiles(StringListJsonConverter.fromJson(b.isNull(n7) ? null : b.getText(n7)));
                        bibTexModel.setKeywords(StringListJsonConverter.fromJson(b.isNull(n8) ? null : b.getText(n8)));
                        // id is taken as long and cast to int.
                        bibTexModel.setId((int) b.getLong(n9));
                        arrayList.add(bibTexModel);
                    }
                    // An empty page yields an empty list rather than null.
                    return arrayList;
                } finally {
                    b.close();
                }
            }
            default:{
                String string = (String)source;
                // Without GROUP BY, COUNT returns one row, so the zero fallback below applies only
                // if step reports no row.
                final androidx.sqlite.SQLiteStatement b = ((androidx.sqlite.SQLiteConnection) o).prepare("SELECT COUNT(id) FROM notemodel WHERE orig_filename = ?");
                try {
                    // A null filename is bound as NULL. orig_filename = NULL matches no row, so
                    // the count comes out 0.
                    if (string == null)
                    {
                        b.bindNull(1);
                    }
                    else
                    {
                        b.bindText(1, string);
                    }
                    final int _result;
                    if (b.step())
                    {
                        // The count is read as long and narrowed to int.
                        _result = (int)b.getLong(0);
                    }
                    else
                    {
                        _result = 0;
                    }
                    // The int is autoboxed to Integer to fit the Object return type.
                    return _result;
                }
                finally
                {
                    b.close();
                }
            }
        }
    }
}
