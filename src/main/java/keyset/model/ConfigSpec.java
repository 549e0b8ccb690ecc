/*
 * Value with final fields for an int[][] table, a key, a Boolean and two texts, compared and
 * hashed over all five; the no-argument constructor leaves each of them null.
 */
package keyset.model;

import java.util.Arrays;

public final class ConfigSpec {
   public final int[][] tuples;
   public final String key;
   public final Boolean str;
   public final String firstText;
   public final String secondText;

   public ConfigSpec() {
      this.tuples = null;
      this.key = null;
      this.str = null;
      this.firstText = null;
      this.secondText = null;
   }

   /**
    * Tuples use Arrays.deepEquals, so distinct nested arrays with equal contents match; each other
    * field matches when both sides are null or equal.
    */
   @Override
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o == null) {
         return false;
      } else if(!(o instanceof ConfigSpec)) {
         return false;
      } else {
         ConfigSpec that = (ConfigSpec)o;
         if(!Arrays.deepEquals(this.tuples, that.tuples)) {
            return false;
         } else if(this.key == null?that.key != null:!this.key.equals(that.key)) {
            return false;
         } else if(this.str == null?that.str != null:!this.str.equals(that.str)) {
            return false;
         } else if(this.firstText == null?that.firstText != null:!this.firstText.equals(that.firstText)) {
            return false;
         } else if(this.secondText == null?that.secondText != null:!this.secondText.equals(that.secondText)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Starts at 31 plus the deep hash of tuples and folds in each later field as 31 * result +
      // hash, with null giving 0. With every field null the steps are 31, 961, 29791, 923521 and
      // then 28629151.
      int result = 1 * 31 + Arrays.deepHashCode(this.tuples);
      String key = this.key;
      result = 31 * result + (key == null?0:key.hashCode());
      Boolean str = this.str;
      result = 31 * result + (str == null?0:str.hashCode());
      String firstText = this.firstText;
      result = 31 * result + (firstText == null?0:firstText.hashCode());
      String secondText = this.secondText;
      return 31 * result + (secondText == null?0:secondText.hashCode());
   }

   /**
    * Stores each argument as passed, with no checks.
    */
   public ConfigSpec(int[][] tuples, String key, Boolean str, String firstText, String secondText) {
      this.tuples = tuples;
      this.key = key;
      this.str = str;
      this.firstText = firstText;
      this.secondText = secondText;
   }
}
