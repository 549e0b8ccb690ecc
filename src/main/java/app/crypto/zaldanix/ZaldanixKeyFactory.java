/*
 * Turns encoded key specs into ZALDANIX+ key objects and turns keys back into specs.
 * engineGeneratePrivate and engineGeneratePublic check the spec type, take its encoded bytes and
 * parse them into request objects. They then hand off to generatePrivate or generatePublic, which
 * build an empty key and fill its transient fields through the converters. engineGetKeySpec goes
 * the other way and wraps a key's getEncoded output in the matching spec class.
 */
package app.crypto.zaldanix;

import androidx.lifecycle.y0_2;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import keyparams.PrivateKeyParams;
import keyparams.PublicKeyParams;

import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;

import pkcs.PrivateKeyRequest;

import structures.EncodedStructure;

import x509.SubjectPublicKeyRequest;

import converters.PrivateKeyConverter;
import converters.PublicKeyConverter;

/**
 * KeyFactory service for ZALDANIX+ keys. It accepts only PKCS#8 and X.509 encodings and also builds
 * keys straight from parsed key info.
 */
public final class ZaldanixKeyFactory extends KeyFactorySpi implements AsymmetricKeyInfoConverter {

    @Override
    public Key engineTranslateKey(Key key)
            throws InvalidKeyException {

        // Translation only checks the type: a key of either ZALDANIX+ class is returned unchanged,
        // with no re-encoding.
        if (!(key instanceof ZaldanixPrivateKey || key instanceof ZaldanixPublicKey)) {
            throw new InvalidKeyException("Unsupported key type");
        }

        return key;
    }

    @Override
    public PrivateKey engineGeneratePrivate(KeySpec spec)
            throws InvalidKeySpecException {

        // Only PKCS#8 input is accepted for private keys, and any other spec type is rejected
        // before any parsing starts.
        if (!(spec instanceof PKCS8EncodedKeySpec)) {
            throw new InvalidKeySpecException(
                    "Unsupported key specification: "
                            + spec.getClass() + ".");
        }

        PKCS8EncodedKeySpec encodedKeySpec = (PKCS8EncodedKeySpec) spec;

        byte[] mdEnc = encodedKeySpec.getEncoded();

        // Any failure while parsing or converting is reported as InvalidKeySpecException, whatever
        // its type, and only the cause's text is kept.
        try {
            PrivateKeyRequest info = PrivateKeyRequest.of(EncodedStructure.readFrom(mdEnc));

            return generatePrivate(info);

        } catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
        }

    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec spec)
            throws InvalidKeySpecException {

        if (!(spec instanceof X509EncodedKeySpec)) {
            throw new InvalidKeySpecException(
                    "Unknown key specification: " + spec + ".");
        }

        X509EncodedKeySpec x509Spec = (X509EncodedKeySpec) spec;

        byte[] mdEnc = x509Spec.getEncoded();

        // Unlike the private path, the raw bytes go straight to SubjectPublicKeyRequest.of with no
        // separate EncodedStructure step, and all failures are rewrapped the same way.
        try {
            SubjectPublicKeyRequest info = SubjectPublicKeyRequest.of(mdEnc);
            return generatePublic(info);
        } catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
        }
    }

    @Override
    public KeySpec engineGetKeySpec(Key key, Class keySpec)
            throws InvalidKeySpecException {

        // Private keys yield only a PKCS8EncodedKeySpec and public keys only an
        // X509EncodedKeySpec. Asking for an X509EncodedKeySpec from a private key falls through to
        // the final exception below.
        if (key instanceof ZaldanixPrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        } else if (key instanceof ZaldanixPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        } else {
            throw new InvalidKeySpecException(
                    "Unsupported key type: " + key.getClass() + ".");
        }

        throw new InvalidKeySpecException(
                y0_2.c(keySpec, "Unknown key specification: ", "."));
    }

    @Override
    public PrivateKey generatePrivate(PrivateKeyRequest keyInfo) throws IOException
    {
        // The key starts empty and its fields are set afterward. The attributes come straight from
        // the request, while params come from the converter and are cast to PrivateKeyParams, so a
        // converter result of any other type throws ClassCastException.
        ZaldanixPrivateKey key = new ZaldanixPrivateKey();
        key.info = keyInfo.attributes;
        key.params = (PrivateKeyParams) PrivateKeyConverter.toPrivateParams(keyInfo);
        return key;
    }

    @Override
    public PublicKey generatePublic(SubjectPublicKeyRequest keyInfo) throws IOException
    {
        // This mirrors generatePrivate, but only params are set, since a public key has no
        // attribute set.
        ZaldanixPublicKey key = new ZaldanixPublicKey();
        key.params = (PublicKeyParams) PublicKeyConverter.toPublicParams(keyInfo);
        return key;
    }
}
