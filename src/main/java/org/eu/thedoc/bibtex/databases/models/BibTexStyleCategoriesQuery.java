/*
 * Reads the distinct category values of non-dependent styles into an ArrayList<String>, closing
 * the statement whether or not reading fails; BibTexStyleDao_Impl.findAll reruns it through a
 * LiveData. The insert adapter stores categories as Gson JSON, so each entry is that JSON text,
 * and two styles share an entry only when their JSON is identical.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

public final class BibTexStyleCategoriesQuery
        implements kotlin.jvm.functions.Function1 {

    @Override
    public final Object invoke(Object connection) {
        try {
            final String str = ("SELECT DISTINCT category FROM BibTexStyleModel WHERE dependent = 0");
            final androidx.sqlite.SQLiteStatement query = ((androidx.sqlite.SQLiteConnection) connection).prepare(str);
            try {
                final ArrayList<String> list = new ArrayList<String>();
                while (query.step()) {
                    String category;
                    // A NULL category adds a null element.
                    category = query.isNull(0) ? null : query.getText(0);
                    list.add(category);
                }
                return list;
            } finally {
                query.close();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Lets checked exceptions from closing the statement pass through unwrapped.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
