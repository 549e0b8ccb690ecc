/*
 * Pairs two fingerprints, first and second, and exposes the second one's Digest as the pair's
 * digest. Instances come from explicit fingerprints, from a keyring component key (id-based first,
 * key-based second) or from a certificate plus a subkey digest (primary key first, matching subkey
 * second). Equality and hashing use both fingerprints in order.
 */
package app.crypto;

import androidx.annotation.NonNull;

import openpgp.Certificate;
import openpgp.SigningKey;

import keyring.PgpKeyEntry;

import java.util.NoSuchElementException;
import java.util.Objects;

import crypto.Digest;

public final class SubkeyBinding {
    public final Fingerprint first;
    public final Fingerprint second;

    public final Digest digest;


    public SubkeyBinding(Fingerprint first, Fingerprint second) {
        this.first = first;
        this.second = second;

        digest = second.getDigest();

        Digest digest3 = first.getDigest();
        digest3.update(digest);
    }

    public SubkeyBinding(PgpKeyEntry.ComponentKey componentKey) {
        this(
                Fingerprint.Factory.fromKeyId(componentKey.keyId),
                Fingerprint.Factory.fromKey(componentKey.publicKey)
        );
    }

    public SubkeyBinding(Certificate certificate, Digest componentKeyIdentifier) {
        this(
                Fingerprint.Factory.fromKey(certificate.getPublicKey()),
                Fingerprint.Factory.fromKey(subkeyOf(certificate, componentKeyIdentifier))
        );
    }

    /**
     * Looks up the subkey by its digest and throws NoSuchElementException naming that digest when
     * the certificate has none, so the factory is never given a null subkey.
     */
    private static SigningKey subkeyOf(Certificate certificate, Digest componentKeyIdentifier) {
        SigningKey subkey = certificate.getSubkey(componentKeyIdentifier);
        if (subkey == null) {
            throw new NoSuchElementException(
                    "OpenPGP key does not contain subkey " + componentKeyIdentifier
            );
        }
        return subkey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (!(obj instanceof SubkeyBinding))
            return false;
        SubkeyBinding other = (SubkeyBinding) obj;
        return (Objects.equals(first, other.first) &&
                Objects.equals(second, other.second));
    }

    @Override
    public final int hashCode() {
        // Order matters: swapping first and second gives a different hash, which agrees with
        // equals comparing the fields pairwise.
        int result = first.hashCode();
        result = 31 * second.hashCode() + result;
        return result;
    }

    @NonNull
    @Override
    public final String toString() {
        // Prints second before first, separated by one space.
        return second + " " + first;
    }
}
