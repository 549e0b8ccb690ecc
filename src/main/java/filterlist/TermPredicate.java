package filterlist;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Tests whether a list item satisfies the match condition
 * @see QueryPredicate
 */
public final class TermPredicate implements Predicate {

    public final Object operand;
    public final int kind;

    public TermPredicate(final Object operand, final int kind) {
        this.kind = kind;
        this.operand = operand;
    }

    /**
     * Kind 0 tests whether the operand text contains t. Kind 1 compares the operand with an
     * entry's value.
     */
    @Override
    public boolean test(Object t) {
        return switch (kind) {
            // Substring test, so an empty term matches any text.
            case 0 -> ((String) operand).contains((String) t);
            default -> ((String) operand).equals(((Map.Entry) t).getValue());
        };
    }
}
