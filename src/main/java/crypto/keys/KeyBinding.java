/*
 * Pairs a key ring key with a timestamp. The base constructor keeps only the timestamp, while
 * Bound stores the key itself, stamped with the time it was constructed.
 */
package crypto.keys;

import java.util.Date;

import keyring.PgpKeyEntry;

public abstract class KeyBinding {
   public final Date timestamp;

   public KeyBinding(PgpKeyEntry.Key key, Date timestamp) {
      this.timestamp = timestamp;
   }

   public abstract PgpKeyEntry.Key getIdentity();

   public static final class Bound extends KeyBinding {
      public final PgpKeyEntry.Key identity;

      public Bound(PgpKeyEntry.Key identity) {
         super(identity, new Date());
         this.identity = identity;
      }

      @Override
      public final PgpKeyEntry.Key getIdentity() {
         return this.identity;
      }
   }
}
