/*
 * Binds one search string to both placeholders of a statement, as NULL when it is null, so a query
 * such as the NoteDraftModel search can test two columns against the same pattern. Returns
 * Kotlin's Unit.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class NoteDraftSearchBinder implements kotlin.jvm.functions.Function1 {
    public final String search;

    public NoteDraftSearchBinder(String search) {
        this.search = search;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement stmt = (androidx.sqlite.SQLiteStatement) obj;
        String str = search;
        if (str == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindText(1, str);
        }
        String str3 = search;
        if (str3 == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindText(2, str3);
        }
        return Unit.INSTANCE;
    }
}
