/*
 * Groups KeyEntry values with a salt string and Metadata, and is compared and hashed by all three.
 */
package keyset.model;

import java.util.Arrays;

public final class KeySet {
   public final KeyEntry[] keys;
   public final String salt;
   public final Metadata meta;

   /**
    * Draws the salt as a random number below 1e14, floored and written in base 32, and creates new
    * Metadata, so two sets built this way from the same keys normally differ.
    */
   public KeySet(KeyEntry... keys) {
      this.keys = keys;
      this.salt = Long.toString((long)Math.floor(Math.random() * 1.0E14D), 32);
      this.meta = new Metadata();
   }

   @Override
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o == null) {
         return false;
      } else if(!(o instanceof KeySet)) {
         return false;
      } else {
         KeySet that = (KeySet)o;
         Metadata otherMeta = that.meta;
         String otherSalt = that.salt;
         String ownSalt = this.salt;
         if(ownSalt == null) {
            if(otherSalt != null) {
               return false;
            }
         } else if(!ownSalt.equals(otherSalt)) {
            return false;
         }

         Metadata ownMeta = this.meta;
         if(ownMeta == null) {
            if(otherMeta != null) {
               return false;
            }
         } else if(!ownMeta.equals(otherMeta)) {
            return false;
         }

         // Keys are compared element by element with equals, so order matters, and two null arrays
         // match.
         return Arrays.equals(this.keys, that.keys);
      }
   }

   @Override
   public final int hashCode() {
      String salt = this.salt;
      int result = 1;
      // With all fields null the steps are 31, then 31 * 961 = 29791, plus Arrays.hashCode of
      // null, which is 0.
      int hash = 31 * result + (salt == null?0:salt.hashCode());
      Metadata meta = this.meta;
      hash = 31 * (31 * hash + (meta == null?0:meta.hashCode()));
      return hash + Arrays.hashCode(this.keys);
   }

   public KeySet(KeyEntry[] keys, String salt, Metadata meta) {
      this.keys = keys;
      this.salt = salt;
      this.meta = meta;
   }
}
