/*
 * Holds an integer parsed from a run of ASCII digits, together with the index just after it.
 */
package svg;

public final class ParsedLong {
   public final long value;
   public final int endIndex;

   public ParsedLong(int end, long num) {
      this.value = num;
      this.endIndex = end;
   }

   /**
    * Returns null for an empty range, no leading digit, or a value above Integer.MAX_VALUE; "42px"
    * from 0 gives value 42 and endIndex 2.
    */
   public static ParsedLong parseDigits(int start, int end, String s) {
      if(start >= end) {
         return null;
      } else {
         int pos = start;

         long val;
         for(val = 0L; pos < end; ++pos) {
            char c = s.charAt(pos);
            if(c < 48 || c > 57) {
               break;
            }

            val = val * 10L + (long)(c - 48);
            if(val > 2147483647L) {
               return null;
            }
         }

         return pos == start?null:new ParsedLong(pos, val);
      }
   }
}
