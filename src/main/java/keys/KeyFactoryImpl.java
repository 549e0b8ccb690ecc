/*
 * Converts encoded key specs into this package's key objects and back again, as a java.security
 * key factory provider. A PKCS#8 spec's bytes pass through x_2.u and then q_2.m, and the result
 * goes to generatePrivate. An X.509 spec's bytes pass through n0_2.m, and the result goes to
 * generatePublic. Those two methods also satisfy AsymmetricKeyInfoConverter, so they can be called
 * directly with already-built key info. engineGetKeySpec and engineTranslateKey accept only
 * PrivateKeyImpl and PublicKeyImpl, and any other key type is rejected.
 */
package keys;

import ci.x_2;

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

import mi.q_2;

import ml.c_2;
import ml.d_2;

import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;

import ti.n0_2;

public final class KeyFactoryImpl extends KeyFactorySpi implements AsymmetricKeyInfoConverter
{
    @Override
    public PrivateKey engineGeneratePrivate( KeySpec keySpec ) throws InvalidKeySpecException
    {
        // Only PKCS8EncodedKeySpec or a subclass passes this check, and every other spec type is
        // refused with its class named in the message.
        if( !(keySpec instanceof PKCS8EncodedKeySpec pkcs8) )
        {
            throw new InvalidKeySpecException( "Unsupported key specification: " + keySpec.getClass() + "." );
        }

        final byte[] encoded = pkcs8.getEncoded();
        try
        {
            return generatePrivate( q_2.m( x_2.u( encoded ) ) );
        }
        catch( Exception e )
        {
            // Any failure from the conversion or from generatePrivate, such as an IOException or a
            // failed cast, becomes an InvalidKeySpecException. Only its toString text is kept, and
            // the cause is not attached.
            throw new InvalidKeySpecException( e.toString() );
        }
    }

    @Override
    public PublicKey engineGeneratePublic( KeySpec keySpec ) throws InvalidKeySpecException
    {
        // Public keys are accepted only from X.509 encodings.
        if( !( keySpec instanceof X509EncodedKeySpec x509 ) )
        {
            throw new InvalidKeySpecException( "Unknown key specification: " + keySpec + "." );
        }

        final byte[] encoded = x509.getEncoded();
        try
        {
            return generatePublic( n0_2.m( encoded ) );
        }
        catch( Exception e )
        {
            throw new InvalidKeySpecException( e.toString() );
        }
    }

    @Override
    public KeySpec engineGetKeySpec( Key key, Class keySpec ) throws InvalidKeySpecException
    {
        // isAssignableFrom passes when the requested class is the matching spec class or a
        // subclass of it. Asking for the general KeySpec.class therefore does not match and ends
        // in the final throw.
        if( key instanceof PrivateKeyImpl pkey )
        {
            if( PKCS8EncodedKeySpec.class.isAssignableFrom( keySpec ) )
            {
                return  new PKCS8EncodedKeySpec( pkey.getEncoded() );
            }
        }
        else if( key instanceof PublicKeyImpl pkey )
        {
            if( X509EncodedKeySpec.class.isAssignableFrom( keySpec ) )
            {
                return new X509EncodedKeySpec( pkey.getEncoded() );
            }
        }
        else
        {
            // Only keys of an unknown type reach this branch. A known key asked for the wrong spec
            // class falls through to the throw below instead.
            throw new InvalidKeySpecException( "Unsupported key type: " + key.getClass() + "." );
        }

        // For example, a PrivateKeyImpl asked for X509EncodedKeySpec.class ends here.
        throw new InvalidKeySpecException( "Unknown key specification: " + keySpec + "." );
    }

    @Override
    public Key engineTranslateKey( Key key ) throws InvalidKeyException
    {
        // Keys already of this provider's types are returned as the same object, and no conversion
        // from other providers' keys is attempted.
        if( key instanceof PrivateKeyImpl )
        {
            return key;
        }
        else if( key instanceof PublicKeyImpl )
        {
            return key;
        }

        throw new InvalidKeyException( "Unsupported key type" );
    }

    @Override
    public PrivateKey generatePrivate( q_2 keyInfo ) throws IOException
    {
        PrivateKeyImpl k = new PrivateKeyImpl();
        // algorithmId is kept because PrivateKeyImpl.getEncoded passes it back to m_2.b when
        // rebuilding the encoding.
        k.algorithmId = keyInfo.f;
        // The cast throws ClassCastException if gm.a_2.a returns another type. When called through
        // engineGeneratePrivate, that is reported as InvalidKeySpecException.
        k.params = (c_2)gm.a_2.a( keyInfo );
        return k;
    }

    @Override
    public PublicKey generatePublic( n0_2 keyInfo ) throws IOException
    {
        PublicKeyImpl k = new PublicKeyImpl();
        // The same cast rule applies here, and only params is set because PublicKeyImpl has no
        // other field.
        k.params = (d_2)gm.b_2.a( keyInfo );
        return k;
    }
}
