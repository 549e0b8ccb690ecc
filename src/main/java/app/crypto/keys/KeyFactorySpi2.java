/*
 * Converts between this package's two encoded key classes and the standard JCA key specs.
 * engineGetKeySpec wraps a private key's getEncoded bytes in a PKCS8EncodedKeySpec and a public
 * key's bytes in an X509EncodedKeySpec. engineTranslateKey passes those two classes through
 * unchanged, and generatePrivate and generatePublic build new key objects from info objects that
 * are already parsed. The static supportedOids set is filled once when the class loads, while each
 * instance gets its own identifier set through the constructor.
 */
package app.crypto.keys;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Set;

import mi.q_2;

import ti.n0_2;

import util.reflect.a_2;

public final class KeyFactorySpi2
        extends a_2
{

    /**
     * Public, static and mutable, so every instance shares it and any code can add or remove
     * entries after the static block fills it with its 44 identifiers.
     */
    public static final HashSet  supportedOids = new HashSet();

    static
    {
        supportedOids.add(ei.b_2.n2);
        supportedOids.add(ei.b_2.o2);
        supportedOids.add(ei.b_2.p2);
        supportedOids.add(ei.b_2.q2);
        supportedOids.add(ei.b_2.r2);
        supportedOids.add(ei.b_2.s2);
        supportedOids.add(ei.b_2.t2);
        supportedOids.add(ei.b_2.u2);
        supportedOids.add(ei.b_2.v2);
        supportedOids.add(ei.b_2.w2);
        supportedOids.add(ei.b_2.x2);
        supportedOids.add(ei.b_2.y2);
        supportedOids.add(ei.b_2.z2);
        supportedOids.add(ei.b_2.A2);
        supportedOids.add(ei.b_2.B2);
        supportedOids.add(ei.b_2.C2);
        supportedOids.add(ei.b_2.D2);
        supportedOids.add(ei.b_2.E2);
        supportedOids.add(ei.b_2.F2);
        supportedOids.add(ei.b_2.G2);
        supportedOids.add(ei.b_2.H2);
        supportedOids.add(ei.b_2.I2);
        supportedOids.add(ei.b_2.J2);
        supportedOids.add(ei.b_2.K2);
        supportedOids.add(ei.b_2.L2);
        supportedOids.add(ei.b_2.M2);
        supportedOids.add(ei.b_2.N2);
        supportedOids.add(ei.b_2.O2);
        supportedOids.add(ei.b_2.P2);
        supportedOids.add(ei.b_2.Q2);
        supportedOids.add(ei.b_2.R2);
        supportedOids.add(ei.b_2.S2);
        supportedOids.add(ei.b_2.T2);
        supportedOids.add(ei.b_2.U2);
        supportedOids.add(ei.b_2.V2);
        supportedOids.add(ei.b_2.W2);
        supportedOids.add(ei.b_2.X2);
        supportedOids.add(ei.b_2.Y2);
        supportedOids.add(ei.b_2.Z2);
        supportedOids.add(ei.b_2.a3);
        supportedOids.add(ei.b_2.b3);
        supportedOids.add(ei.b_2.c3);
        supportedOids.add(ei.b_2.d3);
        supportedOids.add(ei.b_2.e3);
    }
    /**
     * Checks the key class first and the requested spec class second; isAssignableFrom accepts the
     * named spec class or any subclass of it. For example, an EncodedPrivateKey asked for
     * X509EncodedKeySpec.class, or for plain KeySpec.class, falls through to the
     * unknown-specification exception. A key of any other class fails earlier with the
     * unsupported-type message.
     */
    public final KeySpec engineGetKeySpec(
            Key key,
            Class keySpec)
            throws InvalidKeySpecException
    {
        if (key instanceof EncodedPrivateKey)
        {
            EncodedPrivateKey k = (EncodedPrivateKey)key;

            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(k.getEncoded());
            }
        }
        else if (key instanceof EncodedPublicKey)
        {
            EncodedPublicKey k = (EncodedPublicKey)key;

            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(k.getEncoded());
            }
        }
        else
        {
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }

        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    /**
     * Returns the very same object for either key class, with no copying or re-encoding; any other
     * Key implementation is rejected rather than converted.
     */
    public final Key engineTranslateKey(
            Key key)
            throws InvalidKeyException
    {
        if (key instanceof EncodedPrivateKey)
        {
            return (EncodedPrivateKey)key;
        }
        else if (key instanceof EncodedPublicKey)
        {
            return (EncodedPublicKey)key;
        }

        throw new InvalidKeyException("Unsupported key type");
    }

    @Override
    public final PrivateKey generatePrivate(
            q_2 info)
            throws IOException
    {
        EncodedPrivateKey key = new EncodedPrivateKey();

        // The attributes are taken from info as they stand. If building keyInfo below throws
        // IOException, the exception propagates and the partly filled key is never returned; a
        // result that is not a dm.b_2 throws ClassCastException.
        key.attributes = info.f;
        key.keyInfo = (dm.b_2)gm.a_2.a(info);

        return key;
    }

    @Override
    public final PublicKey generatePublic(
            n0_2 info)
            throws IOException
    {
        EncodedPublicKey key = new EncodedPublicKey();

        key.keyInfo = (dm.c_2)gm.b_2.a(info);

        return key;
    }

    public KeyFactorySpi2(Set algorithmOids)
    {
        super(algorithmOids);
    }
}
