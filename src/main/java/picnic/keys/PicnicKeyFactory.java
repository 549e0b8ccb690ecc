/*
 * JCA key factory for Picnic keys. It turns PKCS#8 and X.509 encoded specs into key objects by
 * parsing their ASN.1 structures and passing them to generatePrivate or generatePublic; callers
 * through AsymmetricKeyInfoConverter reach those two methods directly. engineGetKeySpec goes the
 * other way, wrapping a key's getEncoded bytes in the matching spec. engineTranslateKey accepts
 * only keys already of the two Picnic types. Parsing or conversion failures in the generate paths
 * become InvalidKeySpecException, which keeps only the original exception's text.
 */
package picnic.keys;

import asn1.Asn1Primitive;

import converters.PrivateKeyConverter;
import converters.PublicKeyConverter;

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

import pkcs.PrivateKeyInfo;

import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;

import picnicparams.PicnicPrivateKeyParameters;
import picnicparams.PicnicPublicKeyParameters;

import x509.SubjectPublicKeyInfo;

/**
 * Picnic KeyFactory class
 */
public final class PicnicKeyFactory
    extends KeyFactorySpi
    implements AsymmetricKeyInfoConverter
{

    @Override
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec)
        throws InvalidKeySpecException
    {

        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            try
            {
                // The private path first decodes the bytes into an ASN.1 primitive, while the
                // public path hands raw bytes straight to SubjectPublicKeyInfo.
                PrivateKeyInfo info = PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(((PKCS8EncodedKeySpec)keySpec).getEncoded()));
                return generatePrivate(info);
            }
            catch (Exception e)
            {
                // Also catches a ClassCastException from generatePrivate when the converter
                // returns other parameters. The message keeps only toString(), not the cause.
                throw new InvalidKeySpecException(e.toString());
            }
        }

        throw new InvalidKeySpecException("Unsupported key specification: " + keySpec.getClass() + ".");
    }

    @Override
    public final PublicKey engineGeneratePublic(KeySpec keySpec)
        throws InvalidKeySpecException
    {

        // Any spec type other than X509EncodedKeySpec, including PKCS#8, falls through to the
        // rejection below.
        if (keySpec instanceof X509EncodedKeySpec)
        {
            try
            {
                SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(((X509EncodedKeySpec)keySpec).getEncoded());
                return generatePublic(info);
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString());
            }
        }

        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpec)
        throws InvalidKeySpecException
    {
        // A Picnic key asked for the wrong spec class skips these branches and ends at the final
        // throw, not the unsupported-type one.
        if (key instanceof PicnicPrivateKey)
        {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(((PicnicPrivateKey)key).getEncoded());
            }
        }
        else if (key instanceof PicnicPublicKey)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(((PicnicPublicKey)key).getEncoded());
            }
        }
        else
        {
            // Reached only for keys of neither Picnic type.
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }

        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    @Override
    public final Key engineTranslateKey(Key key)
        throws InvalidKeyException
    {
        if (key instanceof PicnicPrivateKey)
        {

            // Picnic keys are returned as the same object, not rebuilt.
            return key;
        }
        else if (key instanceof PicnicPublicKey)
        {
            return key;
        }

        // Any other key class is refused rather than converted.
        throw new InvalidKeyException("Unsupported key type");

    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyInfo keyInfo)
        throws IOException
    {
        // Fills the key's transient fields directly after construction. Attributes come unchanged
        // from the PKCS#8 structure.
        PicnicPrivateKey privateKey = new PicnicPrivateKey();

        privateKey.attributes = keyInfo.attributes;
        // The cast fails if the converter yields non-Picnic parameters. From
        // engineGeneratePrivate, that surfaces as InvalidKeySpecException.
        privateKey.privateKeyParams = (PicnicPrivateKeyParameters)PrivateKeyConverter.convert(keyInfo);

        return privateKey;
    }

    @Override
    public final PublicKey generatePublic(SubjectPublicKeyInfo keyInfo)
        throws IOException
    {
        PicnicPublicKey key = new PicnicPublicKey();

        // Public keys get parameters only, with no attributes, and the same cast failure applies.
        key.params = (PicnicPublicKeyParameters)PublicKeyConverter.convert(keyInfo);

        return key;
    }
}
