/*
 * Merge function for duplicate keys that keeps the first value, cast to String.
 */
package app.notes;

import java.util.function.BinaryOperator;

public final class FirstValueMerger implements BinaryOperator {
    @Override
    public final Object apply(Object first, Object second) {
        return (String) first;
    }
}
