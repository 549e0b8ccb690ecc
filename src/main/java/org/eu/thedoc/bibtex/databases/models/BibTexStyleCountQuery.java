/*
 * Counts stored styles by id and returns the count boxed as an Integer, which
 * BibTexStyleDao_Impl.count unboxes.
 */
package org.eu.thedoc.bibtex.databases.models;

public final class BibTexStyleCountQuery
        implements kotlin.jvm.functions.Function1 {

    @Override
    public final Object invoke(Object connection) {
        try {
            int i = 0;
            final String str = ("SELECT COUNT(id) FROM BibTexStyleModel");
            final androidx.sqlite.SQLiteStatement query = ((androidx.sqlite.SQLiteConnection) connection).prepare(str);
            try {
                // COUNT yields one row even for an empty table, giving 0; i keeps its 0 only if no
                // row comes back. The long result is cast to int.
                if (query.step()) {
                    i = (int) query.getLong(0);
                }
            } finally {
                query.close();
            }
            return Integer.valueOf(i);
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
