/*
 * Kotlin Function1 that binds one stored boolean to a SQLite statement's first parameter.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class BindBooleanFlag implements kotlin.jvm.functions.Function1 {
    public final boolean pin;

    public BindBooleanFlag(boolean pin) {
        this.pin = pin;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((androidx.sqlite.SQLiteStatement) obj).bindLong(1, this.pin ? 1L : 0L);
        return Unit.INSTANCE;
    }
}
