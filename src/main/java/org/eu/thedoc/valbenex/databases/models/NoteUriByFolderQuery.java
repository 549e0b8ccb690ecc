/*
 * Lists the URI of each notemodel row in the given subfolder whose type is NOTE, ordered by
 * orig_filename.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class NoteUriByFolderQuery implements kotlin.jvm.functions.Function1 {
    public final String subfolder;

    public NoteUriByFolderQuery(String subfolder) {
        this.subfolder = subfolder;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) obj).prepare("SELECT URI FROM notemodel WHERE subfolder = (?) AND type = (?)  ORDER BY orig_filename");
        try {
            String subfolder = this.subfolder;
            // A null subfolder binds NULL, which = never matches, so the list comes back empty.
            if (subfolder == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, subfolder);
            }
            statement.bindText(2, "NOTE");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                // NULL URIs are kept as null entries, so the list size equals the number of
                // matching rows.
                arrayList.add(statement.isNull(0) ? null : statement.getText(0));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }
}
