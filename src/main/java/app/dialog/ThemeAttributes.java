/*
 * Ten attribute ids kept in one fixed order as a shared constant.
 */
package app.dialog;

public final class ThemeAttributes {
    public static final int[] ATTRIBUTES = {2130969040, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709};
}
