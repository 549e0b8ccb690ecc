package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

import y1.l0_2;

/**
 * Tag 0 maps entry rows into a list of BibTexModel; any other tag checks whether a thememodel row
 * with the name in source exists. The source type must match the tag, or the cast throws
 * ClassCastException.
 */
public final class EntryListQuery implements pe.l_2 {
    public final int tag;
    public final Object source;

    public EntryListQuery(Object source, int tag) {
        this.tag = tag;
        this.source = source;
    }

    @Override
    public Object h(Object o) {
        switch (tag) {
            case 0:
                l0_2 inputQuery = (l0_2) source;
                i2.c_2 b = ((i2.a_2) o).N0(inputQuery.a);
                inputQuery.b.h(b);
                try {
                    int n2 = af.d_2.d(b, "key");
                    int n3 = af.d_2.d(b, "data");
                    int n4 = af.d_2.d(b, "title");
                    int n5 = af.d_2.d(b, "type");
                    int n6 = af.d_2.d(b, "url");
                    int n7 = af.d_2.d(b, "files");
                    int n8 = af.d_2.d(b, "keywords");
                    int n9 = af.d_2.d(b, "id");
                    ArrayList<BibTexModel> arrayList = new ArrayList<BibTexModel>();
                    // Column positions are fixed before the loop. Each row then builds a fresh
                    // model, so an empty result gives an empty list, never null.
                    while (b.H0()) {
                        BibTexModel bibTexModel = new BibTexModel();
                        // SQL NULL columns become Java null instead of being read as text.
                        bibTexModel.setKey(b.isNull(n2) ? null : b.i0(n2));
                        bibTexModel.setData(b.isNull(n3) ? null : b.i0(n3));
                        bibTexModel.setTitle(b.isNull(n4) ? null : b.i0(n4));
                        bibTexModel.setType(b.isNull(n5) ? null : b.i0(n5));
                        bibTexModel.setUrl(b.isNull(n6) ? null : b.i0(n6));
                        bibTexModel.setFiles(StringListJsonConverter.toList(b.isNull(n7) ? null : b.i0(n7)));
                        bibTexModel.setKeywords(StringListJsonConverter.toList(b.isNull(n8) ? null : b.i0(n8)));
                        // The id is read as a long and cast to int, so only its low 32 bits are
                        // kept.
                        bibTexModel.setId((int) b.getLong(n9));
                        arrayList.add(bibTexModel);
                    }
                    return arrayList;
                } finally {
                    // Runs even when mapping a row throws.
                    b.close();
                }
            default:
                String string = (String) source;
                i2.c_2 b2 = ((i2.a_2)o).N0("SELECT EXISTS(SELECT 1 FROM thememodel WHERE name = ? LIMIT 1)");
                try {
                    // A null name takes a separate branch rather than being passed as text.
                    if (string == null) {
                        b2.m(1);
                    } else {
                        b2.I(1, string);
                    }
                    if (b2.H0()) {
                        // EXISTS yields 1 or 0. If no row comes back, the answer is false.
                        return (int) b2.getLong(0) != 0;
                    }
                    return false;
                } finally {
                    b2.close();
                }
        }
    }
}
