/*
 * Mirrors an index within size slots: with size 5, 0 maps to 4 and 4 maps to 0.
 */
package ordering;

import java.util.function.IntUnaryOperator;

public final class ReverseIndex implements IntUnaryOperator {
    public final int size;

    public ReverseIndex(int i) {
        this.size = i;
    }

    @Override // IntUnaryOperator
    public final int applyAsInt(int i) {
        return (this.size - 1) - i;
    }
}
