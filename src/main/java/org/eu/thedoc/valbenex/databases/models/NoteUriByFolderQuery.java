package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

/**
 * Lists the URIs of notes of type NOTE in one subfolder, ordered by orig_filename.
 */
public final class NoteUriByFolderQuery implements pe.l_2 {
    public final String subfolder;

    public NoteUriByFolderQuery(String subfolder) {
        this.subfolder = subfolder;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        i2.c_2 statement = ((i2.a_2) obj).N0("SELECT URI FROM notemodel WHERE subfolder = (?) AND type = (?)  ORDER BY orig_filename");
        try {
            String subfolder = this.subfolder;
            // A null subfolder never matches with =, so it yields an empty list.
            if (subfolder == null) {
                statement.m(1);
            } else {
                statement.I(1, subfolder);
            }
            statement.I(2, "NOTE");
            ArrayList arrayList = new ArrayList();
            while (statement.H0()) {
                // Null URIs are kept as null entries.
                arrayList.add(statement.isNull(0) ? null : statement.i0(0));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }
}
