package app.drawables;

/**
 * Single-entry attribute array, so a reader indexes it at 0.
 */
public final class ThemeAttrs {
    // Attribute resource id array.
    public final static int[] attrs = new int[]{2130969284};
}
