package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

/**
 * Holds one flag for parameter 1.
 */
public final class BindBooleanStatement implements pe.l_2 {
    public final boolean value;

    public BindBooleanStatement(boolean value) {
        this.value = value;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        ((i2.c_2) obj).k(1, this.value ? 1L : 0L);
        return Unit.INSTANCE;
    }
}
