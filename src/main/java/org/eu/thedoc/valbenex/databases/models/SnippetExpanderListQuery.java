/*
 * Returns the expander column of every TextSnippetModel row, sorted ascending, as a list of
 * strings.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class SnippetExpanderListQuery implements kotlin.jvm.functions.Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) obj).prepare("SELECT expander FROM TextSnippetModel ORDER BY expander ASC");
        try {
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                // NULL expanders are kept as null entries, and SQLite places NULLs before other
                // values in ascending order.
                arrayList.add(statement.isNull(0) ? null : statement.getText(0));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }
}
