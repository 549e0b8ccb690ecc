/*
 * Groups static helpers for two jobs: reflective construction of an f1_2 through a no-argument
 * constructor, and cipher setup. For the cipher, deriveKey turns key material plus a data prefix
 * into key bytes, and createCipher feeds them into a fresh WrappedCipher over a CipherEngine. A
 * derivation failure raised as IllegalArgumentException surfaces as InvalidKeyException.
 */
package restarter;

import androidx.datastore.preferences.protobuf.m1_2;
import androidx.lifecycle.f1_2;

import checks.Preconditions;

import cipher.CipherEngine;
import cipher.WrappedCipher;

import convert.ParamConverter;

import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;

import keys.KeyMaterial;

import org.bouncycastle.crypto.k0_2;

import params.KeyBytes;

public final class KeyUtils {
   public static f1_2 createInstance(Class clazz) {
      try {
         // Null arrays select the no-argument constructor, and a result that is not an f1_2 fails
         // at the cast with ClassCastException.
         Object instance = clazz.getDeclaredConstructor((Class[])null).newInstance((Object[])null);
         Preconditions.checkNotNull(instance);
         return (f1_2)instance;
      } catch (NoSuchMethodException e) {
         throw new RuntimeException("Cannot create an instance of " + clazz, e);
      } catch (InstantiationException e) {
         throw new RuntimeException("Cannot create an instance of " + clazz, e);
      } catch (IllegalAccessException e) {
         throw new RuntimeException("Cannot create an instance of " + clazz, e);
      } catch (InvocationTargetException e) {
         // propagated unchanged, without wrapping
         throw KeyUtils.<RuntimeException>rethrowUnchecked(e);
      }
   }

   public static k0_2 createCipher(KeyMaterial key, byte[] dataPrefix) throws InvalidKeyException {
      // Throws NullPointerException on a null key before any cipher work starts.
      key.getClass();
      k0_2 cipher = createDefaultCipher();
      KeyBytes keyParam = new KeyBytes(deriveKey(key, dataPrefix), 0, 32);
      ((WrappedCipher)cipher).init(false, keyParam);
      return cipher;
   }

   public static k0_2 createDefaultCipher() {
      return new WrappedCipher(new CipherEngine());
   }

   public static byte[] deriveKey(KeyMaterial key, byte[] dataPrefix) throws InvalidKeyException {
      try {
         return m1_2.f(key.keyValue, dataPrefix, ParamConverter.convert(key.hashType));
      } catch (IllegalArgumentException e) {
         throw new InvalidKeyException(e.getMessage());
      }
   }

   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // Erasure turns this cast into a no-op, so a checked InvocationTargetException escapes
      // createInstance without being declared.
      throw (T)thrown;
   }
}
