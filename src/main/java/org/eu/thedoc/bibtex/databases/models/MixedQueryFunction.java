package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.markdown.models.ThemeModelDao_Impl;
import org.eu.thedoc.markdown.models.ThemeModelFlowQuery;

import y1.l0_2;

public final class MixedQueryFunction implements pe.l_2 {
    public final int tag;
    public final Object source;
    public final Object argument;

    public MixedQueryFunction(int tag, Object source, Object argument) {
        this.tag = tag;
        this.source = source;
        this.argument = argument;
    }

    /**
     * Tag 0 hands one ThemeModel to the style dao's deleteAdapter. Other tags map every row
     * through ThemeModelDao_Impl.cursorToModel. Unlike the sibling classes, the tag comes first in
     * the constructor.
     */
    @Override
    public Object h(Object o) {
        switch (tag){
            case 0:{
                BibTexStyleDao_Impl dao_impl = (BibTexStyleDao_Impl) source;
                ThemeModel value = (ThemeModel) this.argument;
                final i2.a_2 db = (i2.a_2) o;
                return dao_impl.deleteAdapter.N0(db, value);
            }
            default:{
                ThemeModelFlowQuery flowQuery = (ThemeModelFlowQuery) source;
                l0_2 inputQuery = (l0_2) this.argument;
                i2.a_2 db = (i2.a_2) o;
                i2.c_2 b = db.N0(inputQuery.a);
                inputQuery.b.h(b);
                try {
                    // No rows gives an empty list. The result is closed in finally even if mapping
                    // a row throws.
                    ArrayList arrayList = new ArrayList<>();
                    while (b.H0()) {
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
