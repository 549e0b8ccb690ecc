/*
 * Turns encoded NTRU keys into key objects and back for the Java security framework, and builds
 * keys from parsed key-info requests. The two engineGenerate methods accept only PKCS#8 bytes for
 * private keys and X.509 bytes for public keys. They turn those bytes into a request and hand it
 * to generatePrivate or generatePublic, which fill a new key from the matching converter.
 * engineGetKeySpec goes the other way through each key's getEncoded, and engineTranslateKey passes
 * NTRU keys through unchanged.
 */
package ntru;

import androidx.lifecycle.y0_2;

import asn1.EncodedValue;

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

import keyconverters.PrivateKeyConverter;
import keyconverters.PublicKeyConverter;

import ntruparams.NtruPrivateParameters;
import ntruparams.NtruPublicParameters;

import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;

import privatekeyinfo.PrivateKeyRequest;

import publickeyinfo.SubjectPublicKeyRequest;

public final class NtruKeyFactory extends KeyFactorySpi implements AsymmetricKeyInfoConverter {
    @Override
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        // Any other spec class, including X509EncodedKeySpec, is rejected before decoding.
        if (!(keySpec instanceof PKCS8EncodedKeySpec)) {
            throw new InvalidKeySpecException("Unsupported key specification: " + keySpec.getClass() + ".");
        }
        try {
            byte[] byteArray = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
            // The bytes are parsed as an encoded value and wrapped in a PrivateKeyRequest. A
            // failure at any step becomes an InvalidKeySpecException carrying the original
            // exception's text.
            return generatePrivate(PrivateKeyRequest.from(EncodedValue.parse(byteArray)));
        }
        catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
        }
    }

    @Override
    public final PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (!(keySpec instanceof X509EncodedKeySpec)) {
            throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
        }
        try {
            byte[] byteArray = ((X509EncodedKeySpec) keySpec).getEncoded();
            // Public key bytes go straight to SubjectPublicKeyRequest.from, without the separate
            // parse step used for private keys.
            return generatePublic(SubjectPublicKeyRequest.from(byteArray));
        }
        catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
        }
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
        if (key instanceof NtruPrivateKey) {
            // isAssignableFrom means the requested class must be PKCS8EncodedKeySpec or a subclass
            // of it, so asking for KeySpec.class fails.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new PKCS8EncodedKeySpec(((NtruPrivateKey) key).getEncoded());
            }
        }
        else if (key instanceof NtruPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new X509EncodedKeySpec(((NtruPublicKey) key).getEncoded());
            }
        }
        else {
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }
        // Reached when the key type is known but the requested spec does not fit, for example an
        // NtruPrivateKey asked for X509EncodedKeySpec.
        throw new InvalidKeySpecException(y0_2.c(keySpec, "Unknown key specification: ", "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // NTRU keys come back as the same object with no conversion; any other key type is
        // rejected.
        if (key instanceof NtruPrivateKey) {
            return key;
        }
        if (key instanceof NtruPublicKey) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }

    @Override
    public final PublicKey generatePublic(SubjectPublicKeyRequest subjectPublicKeyRequest) throws IOException {
        NtruPublicKey publicKey = new NtruPublicKey();
        // The cast throws ClassCastException if the converter returns anything other than
        // NtruPublicParameters.
        publicKey.publicParams = (NtruPublicParameters) PublicKeyConverter.convert(subjectPublicKeyRequest);
        return publicKey;
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyRequest privateKeyRequest) throws IOException {
        NtruPrivateKey privateKey = new NtruPrivateKey();
        // The request's attributes are kept for getEncoded, which passes them along with the
        // private parameters.
        privateKey.algorithmParams = privateKeyRequest.attributes;
        privateKey.privateParams = (NtruPrivateParameters) PrivateKeyConverter.convert(privateKeyRequest);
        return privateKey;
    }
}
