/*
 * Holds one static int id array, built once when the class loads.
 */
package attrs;

public final class AttrIds {
   public static final int[] attrIds;

   static {
      attrIds = new int[]{2130969092};
   }
}
