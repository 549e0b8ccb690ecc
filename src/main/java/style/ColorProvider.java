/*
 * Lets an object report the ArgbColor it draws with.
 */
package style;

public interface ColorProvider {

    ArgbColor getColor();
}
