/*
 * Holds a mutable class-to-class-set map exposed through getTypeMap; the other lookup methods are
 * final, returning null sets and always reporting unresolved.
 */
package serial;

import java.util.HashMap;
import java.util.Set;

import lookup.TypeLookup;

public abstract class TypeRegistry implements TypeLookup {
    public final HashMap<Class<?>, Set<Class<?>>> typeMap = new HashMap<>();

    @Override
    public final Set<Class<?>> getSupertypes() {
        return null;
    }

    @Override
    public final Set<Class<?>> getSubtypes() {
        return null;
    }

    @Override
    public final boolean isResolved() {
        return false;
    }

    @Override
    public final HashMap getTypeMap() {
        return typeMap;
    }
}
