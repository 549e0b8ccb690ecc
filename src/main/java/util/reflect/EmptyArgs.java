/*
 * Shared zero-length arrays for reflective lookups and calls that take no arguments.
 */
package util.reflect;

public final class EmptyArgs
{

    public static final Class[] EMPTY_CLASSES = new Class[0];

    public static final Object[] EMPTY_ARGS = new Object[0];
}
