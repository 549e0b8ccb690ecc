package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

import y1.l0_2;

/**
 * Tag 0 maps rows into BibTexModel, the same way as tag 0 in EntryListQuery. Any other tag counts
 * notemodel rows whose orig_filename equals the string in source.
 */
public final class NoteCountQuery implements pe.l_2 {
    public final int tag;
    public final Object source;

    public NoteCountQuery(Object source, int tag){
        this.tag=tag;
        this.source=source;
    }

    @Override
    public Object h(Object o) {
        switch (tag){
            case 0: {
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
                    // An empty result gives an empty list, not null. Null text columns stay null
                    // on the model.
                    while (b.H0()) {
                        BibTexModel bibTexModel = new BibTexModel();
                        bibTexModel.setKey(b.isNull(n2) ? null : b.i0(n2));
                        bibTexModel.setData(b.isNull(n3) ? null : b.i0(n3));
                        bibTexModel.setTitle(b.isNull(n4) ? null : b.i0(n4));
                        bibTexModel.setType(b.isNull(n5) ? null : b.i0(n5));
                        bibTexModel.setUrl(b.isNull(n6) ? null : b.i0(n6));
                        bibTexModel.setFiles(StringListJsonConverter.toList(b.isNull(n7) ? null : b.i0(n7)));
                        bibTexModel.setKeywords(StringListJsonConverter.toList(b.isNull(n8) ? null : b.i0(n8)));
                        // The long id is cast to int, keeping only its low 32 bits.
                        bibTexModel.setId((int) b.getLong(n9));
                        arrayList.add(bibTexModel);
                    }
                    return arrayList;
                } finally {
                    b.close();
                }
            }
            default:{
                String string = (String)source;
                // COUNT(id) skips rows whose id is NULL.
                final i2.c_2 b = ((i2.a_2) o).N0("SELECT COUNT(id) FROM notemodel WHERE orig_filename = ?");
                try {
                    // A null filename takes its own branch rather than being passed as text.
                    if (string == null)
                    {
                        b.m(1);
                    }
                    else
                    {
                        b.I(1, string);
                    }
                    final int _result;
                    if (b.H0())
                    {
                        // Narrowed to int. A count above Integer.MAX_VALUE would wrap.
                        _result = (int)b.getLong(0);
                    }
                    else
                    {
                        // No result row counts as zero notes.
                        _result = 0;
                    }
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
