/*
 * Holds two fixed int arrays of attribute resource ids as public static fields. Other code reads
 * them by index, and there is no logic here.
 */
package app.attrs;

// Attribute resource ids
final public class AttrIds {
    /**
     * Seventeen consecutive ids, each one greater than the previous.
     */
    public static final int[] attrIds = {
            2130969609,
            2130969610,
            2130969611,
            2130969612,
            2130969613,
            2130969614,
            2130969615,
            2130969616,
            2130969617,
            2130969618,
            2130969619,
            2130969620,
            2130969621,
            2130969622,
            2130969623,
            2130969624,
            2130969625
    };

    /**
     * Four ids in ascending order. Unlike the first array, they are not consecutive.
     */
    public static final int[] otherAttrIds = {
      2130969066,
            2130969176,
            2130969544,
            2130969556
    };
}
