package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

/**
 * Lists every snippet's expander in ascending order. Duplicates are kept, and nulls come first.
 */
public final class SnippetExpanderListQuery implements pe.l_2 {
    @Override // pe.l_2
    public final Object h(Object obj) {
        i2.c_2 statement = ((i2.a_2) obj).N0("SELECT expander FROM TextSnippetModel ORDER BY expander ASC");
        try {
            ArrayList arrayList = new ArrayList();
            while (statement.H0()) {
                arrayList.add(statement.isNull(0) ? null : statement.i0(0));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }
}
