/*
 * Combines a base FieldElement with PolynomialWords; getValue comes from the base element, and
 * getDegree multiplies the base degree by the last polynomial word.
 */
package math.gf2m;

import java.math.BigInteger;

public final class ExtendedFieldElement implements PolynomialFieldElement {
    public final FieldElement field;
    public final PolynomialWords polynomial;

    public ExtendedFieldElement(FieldElement fieldElement, PolynomialWords polynomialWords) {
        this.field = fieldElement;
        this.polynomial = polynomialWords;
    }

    @Override // math.gf2m.PolynomialFieldElement
    public final PolynomialWords getPolynomial() {
        return this.polynomial;
    }

    @Override // math.gf2m.FieldElement
    public final int getDegree() {
        int degree = this.field.getDegree();
        int[] words = this.polynomial.words;
        // With a base degree of 1 and words {0, 1, 3}, the degree is 3; an empty words array
        // throws ArrayIndexOutOfBoundsException.
        return words[words.length - 1] * degree;
    }

    @Override // math.gf2m.FieldElement
    public final BigInteger getValue() {
        return this.field.getValue();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtendedFieldElement)) {
            return false;
        }
        ExtendedFieldElement extendedFieldElement = (ExtendedFieldElement) obj;
        return this.field.equals(extendedFieldElement.field) && this.polynomial.equals(extendedFieldElement.polynomial);
    }

    public final int hashCode() {
        // Rotating the polynomial hash by 16 bits before the XOR keeps equal component hashes from
        // simply cancelling out.
        return this.field.hashCode() ^ Integer.rotateLeft(this.polynomial.hashCode(), 16);
    }
}
