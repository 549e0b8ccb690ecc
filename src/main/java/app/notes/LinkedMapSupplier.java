/*
 * Supplies a new LinkedHashMap so that collected entries keep their insertion order.
 */
package app.notes;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

public final class LinkedMapSupplier implements Supplier {
    @Override
    public final Object get() {
        return new LinkedHashMap();
    }
}
