/*
 * Field element type that also exposes a PolynomialWords value.
 */
package math.gf2m;

public interface PolynomialFieldElement extends FieldElement {
    PolynomialWords getPolynomial();
}
