/*
 * Decides whether a key from the key ring may be used for encryption under the chosen usage,
 * returning a Boolean. Checks run in order: the key must be validly bound, not expired at the
 * KeyInfo's reference date, use an algorithm capable of encryption, and carry the key flag the
 * usage asks for. Each rejection is logged through KeyInfo.LOGGER. A subkey missing from the ring,
 * or lacking a binding signature valid at the reference date, throws instead of returning false.
 */
package crypto.keys;

import codec.BinaryCodec;

import constants.EncryptionUsage;
import constants.KeyFlag;
import constants.SubpacketType;

import crypto.pgp.subpackets.SubpacketLookup;

import dates.DateUtils;

import functions.UnaryFunction;

import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;

import keyring.PgpKeyEntry;
import keyring.SignatureEntry;

import keytypes.KeyIdentifier;
import keytypes.SignatureSubpacket;

import kotlin.NoWhenBranchMatchedException;

import lambdas.ArityLambda;

import openpgp.KeySignature;
import openpgp.SigningKey;

import org.slf4j.Logger;

import subpacket.KeyExpiration;

public final class EncryptionKeyFilter extends ArityLambda implements UnaryFunction {
   public final KeyInfo owner;
   public final EncryptionUsage usage;

   public EncryptionKeyFilter(KeyInfo owner, EncryptionUsage usage) {
      super(1);
      this.owner = owner;
      this.usage = usage;
   }

   @Override
   public final Object invoke(Object value) {
      PgpKeyEntry.Key key = (PgpKeyEntry.Key)value;
      KeyInfo info = this.owner;
      Date referenceDate = info.referenceDate;
      PgpKeyEntry keyRing = info.keyRing;
      SigningKey publicKey = key.publicKey;
      KeyIdentifier keyId = publicKey.keyIdentifier;
      if (!info.isKeyValidlyBound(keyId)) {
         KeyInfo.LOGGER.j("(Sub?)-Key " + publicKey.keyIdentifier + " is not validly bound.");
         return Boolean.FALSE;
      }

      KeyIdentifier subkeyId = publicKey.keyIdentifier;
      Date expiration;
      // The primary key's expiry comes from KeyInfo; a subkey's expiry is worked out below from
      // its own binding signature.
      if (info.publicKeys.primaryKey.keyIdentifier.matches(subkeyId)) {
         expiration = info.getPrimaryKeyExpirationDate();
      } else {
         PgpKeyEntry.Key subkey = keyRing.getKey(subkeyId);
         if (subkey == null) {
            throw new NoSuchElementException("No subkey with key-ID " + subkeyId + " found.");
         }

         PgpKeyEntry.Component component = keyRing.getKey(subkeyId);
         KeySignature bindingSignature;
         if (component != null) {
            PgpKeyEntry.BindingState state = component.bindings().getValidAt(referenceDate);
            SignatureEntry entry;
            if (state != null) {
               entry = state.current().entry;
            } else {
               entry = null;
            }

            if (entry != null) {
               bindingSignature = entry.signature;
            } else {
               bindingSignature = null;
            }
         } else {
            bindingSignature = null;
         }

         if (bindingSignature == null) {
            throw new AssertionError("Subkey has no valid binding signature.");
         }

         Date creationDate = subkey.getCreationDate();
         SignatureSubpacket expirationTime = (KeyExpiration)SubpacketLookup.find(bindingSignature.hashedPackets(), SubpacketType.keyExpirationTime);
         // Expiry is creation time plus the key expiration subpacket in seconds; a missing or zero
         // value means no expiry. Example: created at T with 86400 gives T plus one day.
         if (expirationTime != null && BinaryCodec.toLong(expirationTime.value) != 0L) {
            expiration = DateUtils.addSeconds(creationDate, BinaryCodec.toLong(expirationTime.value));
         } else {
            expiration = null;
         }
      }

      // Strictly before: a key that expires exactly at the reference date still passes. With the
      // example above, a reference date of T plus two days rejects the key.
      if (expiration != null && expiration.compareTo(referenceDate) < 0) {
         Logger logger = KeyInfo.LOGGER;
         KeyIdentifier expiredId = publicKey.keyIdentifier;
         String expiredOn = DateUtils.format(expiration);
         logger.j("(Sub?)-Key " + expiredId + " is expired on " + expiredOn + ".");
         return Boolean.FALSE;
      }

      if (!publicKey.isEncryptionKey()) {
         KeyInfo.LOGGER.j("(Sub?)-Key " + publicKey.keyIdentifier + " algorithm is not capable of encryption.");
         return Boolean.FALSE;
      }

      KeyIdentifier flagsKeyId = publicKey.keyIdentifier;
      List<KeyFlag> flags = info.getKeyFlags(flagsKeyId);
      boolean any = true;
      // COMMUNICATIONS and STORAGE each need their own flag; ANY accepts a key that has either
      // flag.
      switch (this.usage) {
         case COMMUNICATIONS:
            return flags.contains(KeyFlag.ENCRYPT_COMMS);
         case STORAGE:
            return flags.contains(KeyFlag.ENCRYPT_STORAGE);
         case ANY:
            return !flags.contains(KeyFlag.ENCRYPT_COMMS) && !flags.contains(KeyFlag.ENCRYPT_STORAGE) ? false : any;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }
}
