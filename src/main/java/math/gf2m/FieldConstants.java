/*
 * Provides shared constant elements for the values 2 and 3, built once during class
 * initialization.
 */
package math.gf2m;

import java.math.BigInteger;

public abstract class FieldConstants {
    public static final ConstantFieldElement THREE;
    public static final ConstantFieldElement TWO;

    static {
        TWO = new ConstantFieldElement(BigInteger.valueOf(2L));
        THREE = new ConstantFieldElement(BigInteger.valueOf(3L));
    }
}
