/*
 * Binds one search string to the three placeholders of findByName's statement, which test name,
 * title and category. The text is bound unchanged, so wildcards such as % must already be in
 * query, and a null query binds NULL, which LIKE never matches.
 */
package org.eu.thedoc.bibtex.databases.models;

import kotlin.Unit;

public final class StyleQueryBinder
        implements kotlin.jvm.functions.Function1 {
    public final String query;

    public StyleQueryBinder(final String query) {
        this.query = query;
    }

    @Override
    public final Object invoke(Object o) {
        final androidx.sqlite.SQLiteStatement _stmt = (androidx.sqlite.SQLiteStatement) o;
        String value1 = query;
        if (value1 == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindText(1, value1);
        }
        String value2 = query;
        if (value2 == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindText(2, value2);
        }
        String value3 = query;
        if (value3 == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindText(3, value3);
        }
        return Unit.INSTANCE;
    }
}
