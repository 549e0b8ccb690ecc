/*
 * Supplies the key byte length from which the EC key classes derive their expected encoding sizes.
 */
package crypto.ec.keys;

public interface KeySizeProvider {
    int getByteLength();
}
