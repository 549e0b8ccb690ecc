/*
 * Holds a private key as two transient fields that KeyFactoryImpl.generatePrivate fills. equals
 * and hashCode both work on the array that zm.a_2.h builds from params.d, params.f and params.g,
 * so the two stay consistent. The algorithm name comes from params.c.a. The PKCS#8 encoding is
 * rebuilt on each call from params and algorithmId.
 */
package keys;

import androidx.appcompat.widget.m_2;

import ci.b0_2;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import ml.c_2;

import zm.j_2;

public final class PrivateKeyImpl implements PrivateKey, Key
{
    /**
     * Both fields must be set before any method is called. Otherwise each method dereferences
     * null.
     */
    public transient c_2 params;
    public transient b0_2 algorithmId;

    @Override
    public boolean equals( Object obj )
    {
        if( obj == this )
        {
            return true;
        }

        // Keys are equal when their derived arrays match element by element, even if they are
        // different objects.
        return obj instanceof PrivateKeyImpl other && Arrays.equals( zm.a_2.h( this.params.d, this.params.f, this.params.g ),
                                                                    zm.a_2.h( other.params.d, other.params.f, other.params.g ) );
    }

    @Override
    public String getAlgorithm()
    {
        return j_2.i( this.params.c.a );
    }

    @Override
    public byte[] getEncoded()
    {
        try
        {
            return m_2.b( this.params, this.algorithmId ).getEncoded();
        }
        catch( IOException e )
        {
            // An encoding failure yields null rather than an exception.
            return null;
        }
    }

    @Override
    public String getFormat() { return "PKCS#8"; }

    @Override
    public int hashCode() { return zm.a_2.q( zm.a_2.h( params.d, params.f, params.g ) ); }
}
