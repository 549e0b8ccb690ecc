/*
 * Wraps a BigInteger as a field element of fixed degree 1, with equality and hashing taken from
 * the value alone. Instances holding equal values are therefore interchangeable as map keys, and a
 * null value makes equals and hashCode throw.
 */
package math.gf2m;

import java.math.BigInteger;

public final class ConstantFieldElement implements FieldElement {
    public final BigInteger value;

    public ConstantFieldElement(BigInteger bigInteger) {
        this.value = bigInteger;
    }

    @Override // math.gf2m.FieldElement
    public final int getDegree() {
        return 1;
    }

    @Override // math.gf2m.FieldElement
    public final BigInteger getValue() {
        return this.value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConstantFieldElement)) {
            return false;
        }
        return this.value.equals(((ConstantFieldElement) obj).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }
}
