/*
 * Orders Tuple2 pairs by the timestamp of the KeySignature each holds as value, passing second
 * before first to compareValues.
 */
package crypto.keys;

import codec.BinaryCodec;

import java.util.Comparator;

import openpgp.KeySignature;

import tuples.Tuple2;

public final class KeyExpiryComparator<T> implements Comparator {
   // latest signature time first
   @Override
   public final int compare(Object first, Object second) {
      return BinaryCodec.compareValues(((KeySignature)((Tuple2)second).value).getTimestamp(), ((KeySignature)((Tuple2)first).value).getTimestamp());
   }
}
