package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class BooleanParamBinder2 implements pe.l_2 {
    public final boolean enabled;

    public BooleanParamBinder2(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        i2.c_2 stmt = (i2.c_2) obj;
        // The flag is bound to placeholder 1 as 1 or 0, because SQLite has no boolean type.
        stmt.k(1, enabled ? 1 : 0);
        return Unit.INSTANCE;
    }
}
