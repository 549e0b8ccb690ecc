/*
 * Orders boxed Long values numerically; a null or non-Long argument throws on the cast or
 * unboxing.
 */
package app.calendar;

import java.util.Comparator;

public final class LongComparator implements Comparator {
    @Override
    public final int compare(Object l, Object l2) {
        return Long.compare(((Long) l).longValue(), ((Long) l2).longValue());
    }
}
