/*
 * Kotlin Function1 that writes its boolean into parameter 1 of the statement it is given, then
 * returns Unit.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class BindBooleanStatement implements kotlin.jvm.functions.Function1 {
    public final boolean value;

    public BindBooleanStatement(boolean value) {
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((androidx.sqlite.SQLiteStatement) obj).bindLong(1, this.value ? 1L : 0L);
        return Unit.INSTANCE;
    }
}
