/*
 * Describes a PGP algorithm choice by its algorithm, key size and verifier factory, and counts it
 * usable when the algorithm reports support.
 */
package app.crypto;

import algorithm.KeyAlgorithm;

import org.bouncycastle.openpgp.PGPException;

import pgp.PgpKey;
import pgp.PgpVerifier;

public interface PgpAlgorithmSpec {

  default boolean isUsable() {
    return getAlgorithm().isSupported();
  }

  KeyAlgorithm getAlgorithm();

  int getKeySize();

  PgpVerifier createVerifier(PgpKey key) throws PGPException;

}
