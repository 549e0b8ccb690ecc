/*
 * Connection callback with two jobs chosen by tag. With tag 0 it deletes the ThemeModel in
 * argument through the deleteAdapter of the BibTexStyleDao_Impl in source. With any other tag it
 * runs the RoomRawQuery in argument and builds one model per row through
 * ThemeModelDao_Impl.cursorToModel, using the dao of the ThemeModelFlowQuery in source. source and
 * argument are untyped, so the caller must pair each tag with matching objects or a cast throws.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.markdown.models.ThemeModelDao_Impl;
import org.eu.thedoc.markdown.models.ThemeModelFlowQuery;

import androidx.room.RoomRawQuery;

public final class MixedQueryFunction implements kotlin.jvm.functions.Function1 {
    public final int tag;
    public final Object source;
    public final Object argument;

    public MixedQueryFunction(int tag, Object source, Object argument) {
        this.tag = tag;
        this.source = source;
        this.argument = argument;
    }

    @Override
    public Object invoke(Object o) {
        switch (tag){
            case 0:{
                BibTexStyleDao_Impl dao_impl = (BibTexStyleDao_Impl) source;
                ThemeModel value = (ThemeModel) this.argument;
                final androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
                // The adapter's result for this single entity is returned unchanged.
                return dao_impl.deleteAdapter.handle(db, value);
            }
            default:{
                ThemeModelFlowQuery flowQuery = (ThemeModelFlowQuery) source;
                RoomRawQuery inputQuery = (RoomRawQuery) this.argument;
                androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
                androidx.sqlite.SQLiteStatement b = db.prepare(inputQuery.getSql());
                // The query's binding function fills placeholders before the first step.
                inputQuery.getBindingFunction().invoke(b);
                try {
                    ArrayList arrayList = new ArrayList<>();
                    while (b.step()) {
                        // Rows are mapped in result order. An empty result gives an empty list,
                        // and finally closes the statement even if mapping throws.
                        arrayList.add(ThemeModelDao_Impl.cursorToModel(flowQuery.dao, b));
                    }
                    return arrayList;
                } finally {
                    b.close();
                }
            }
        }
    }

}
