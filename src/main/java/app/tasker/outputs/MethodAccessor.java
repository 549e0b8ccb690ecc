/*
 * Exposes a no-argument method as a value reader. H0 calls the method on the given instance and
 * turns the result into a String, an Object array or null. U0 reports whether the method's
 * declared return type is an array.
 */
package app.tasker.outputs;

import androidx.datastore.preferences.protobuf.g;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Collection;

import support.IntegerTypeMarker;
import support.LongTypeMarker;

public final class MethodAccessor extends g {
    public final boolean returnsArray;
    public final Method method;

    public MethodAccessor(Method method) {
        this.method = method;
        // Fixed from the declared return type when constructed, not from any value H0 later
        // returns.
        returnsArray = (method.getReturnType().isArray());
    }

    /**
     * A null instance, a null result and any Throwable from the call all yield null. A List of "a"
     * and "b" comes back as Object[]{"a","b"}, and 3.5f comes back as "3.5".
     */
    @Override
    public final Object H0(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            Object invoke = this.method.invoke(obj, new Object[0]);
            if (invoke == null) {
                return null;
            }
            if (invoke instanceof String) {
                return (Serializable) invoke;
            }
            if (invoke instanceof Object[]) {
                return (Serializable) invoke;
            }
            if (invoke instanceof Boolean || invoke.equals(IntegerTypeMarker.INSTANCE)
                    || invoke.equals(LongTypeMarker.INSTANCE)) {
                return invoke.toString();
            }
            if (invoke instanceof Float) {
                return invoke.toString();
            }
            if (invoke instanceof Double) {
                return invoke.toString();
            }
            if (invoke instanceof Collection) {
                return ((Collection) invoke).toArray(new Object[0]);
            }
            return invoke.toString();
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public final boolean U0() {
        return this.returnsArray;
    }
}
