/*
 * Binds the stored flag to the first placeholder of a statement as the integer 1 for true or 0 for
 * false, then returns Kotlin's Unit.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class BooleanParamBinder2 implements kotlin.jvm.functions.Function1 {
    public final boolean enabled;

    public BooleanParamBinder2(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement stmt = (androidx.sqlite.SQLiteStatement) obj;
        stmt.bindLong(1, enabled ? 1 : 0);
        return Unit.INSTANCE;
    }
}
