/*
 * Pairs a name with an optional ServiceConfig and is compared and hashed by both; the one-argument
 * constructor leaves spec null.
 */
package keyset.model;

import androidx.datastore.preferences.protobuf.e_2;

import java.util.Arrays;

public final class KeyEntry {
   public final String name;
   public final ServiceConfig spec;

   public KeyEntry(String name) {
      this.name = name;
      this.spec = null;
   }

   /**
    * Compares spec first and then name, each null-safe. The Arrays.equals call compares two nulls,
    * which is true, so it never ends the comparison.
    */
   @Override
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && o instanceof KeyEntry) {
         KeyEntry that = (KeyEntry)o;
         String otherName = that.name;
         ServiceConfig otherSpec = that.spec;
         ServiceConfig ownSpec = this.spec;
         if(ownSpec == null?otherSpec != null:!ownSpec.equals(otherSpec)) {
            return false;
         } else if(Arrays.equals((Object[])null, (Object[])null)) {
            String ownName = this.name;
            if(ownName == null?otherName != null:!ownName.equals(otherName)) {
               return false;
            } else {
               return true;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      ServiceConfig spec = this.spec;
      // The spec hash (0 when null), plus 31 and times 129082719, is passed to e_2.b with null and
      // 31, and the name hash (0 when null) is added to the result.
      int hash = e_2.b(null, ((spec == null?0:spec.hashCode()) + 31) * 129082719, 31);
      String name = this.name;
      return hash + (name != null?name.hashCode():0);
   }

   public KeyEntry(String name, ServiceConfig spec) {
      this.name = name;
      this.spec = spec;
   }
}
