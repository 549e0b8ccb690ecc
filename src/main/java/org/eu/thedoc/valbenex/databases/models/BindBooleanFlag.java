package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

/**
 * Holds one pin flag for parameter 1, sent as 1 or 0.
 */
public final class BindBooleanFlag implements pe.l_2 {
    public final boolean pin;

    public BindBooleanFlag(boolean pin) {
        this.pin = pin;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        ((i2.c_2) obj).k(1, this.pin ? 1L : 0L);
        return Unit.INSTANCE;
    }
}
