/*
 * Holds a public key whose only state is params, set by KeyFactoryImpl.generatePublic. Equality
 * and hashing both use zm.a_2.b over params.d. The X.509 encoding is rebuilt on each getEncoded
 * call and comes back as null if encoding fails.
 */
package keys;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import ml.d_2;

import zm.j_2;

public final class PublicKeyImpl implements PublicKey, Key
{
    public transient d_2 params;

    @Override
    public boolean equals( Object obj )
    {
        if( obj == this )
        {
            return true;
        }

        // Only params.d takes part in the comparison, so keys that differ in other params fields
        // still compare equal.
        return obj instanceof PublicKeyImpl other && Arrays.equals( zm.a_2.b( this.params.d ), zm.a_2.b( other.params.d ) );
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
            return ae.a_2.k( this.params ).getEncoded();
        }
        catch ( IOException e )
        {
            return null;
        }
    }

    @Override
    public String getFormat() { return "X.509"; }

    @Override
    public int hashCode()
    {
        return zm.a_2.q( zm.a_2.b( this.params.d ) );
    }
}
