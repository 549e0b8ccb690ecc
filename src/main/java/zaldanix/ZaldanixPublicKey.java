/*
 * PublicKey that reports ZALDANIX-256 and the X.509 format, with equality and hashing worked out
 * from params and the bytes zm.a_2.b gives for keyData.d. Encoding takes one of two routes,
 * depending on whether keyData.c is set.
 */
package zaldanix;

import ci.r_2;
import ci.t_2;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import kl.e_2;
import kl.f_2;

import ti.n0_2;

public final class ZaldanixPublicKey implements PublicKey, Key {

    /**
     * Both fields are transient and public with no constructor, so they are assigned from outside
     * and skipped by default serialization.
     */
    public transient t_2 params;
    public transient em.c_2 keyData;


    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof ZaldanixPublicKey) {
            final ZaldanixPublicKey otherKey = (ZaldanixPublicKey) other;
            return params.t(otherKey.params) && Arrays.equals(zm.a_2.b(keyData.d), zm.a_2.b(otherKey.keyData.d));
        }
        return false;
    }


    @Override
    public String getAlgorithm() {
        return "ZALDANIX-256";
    }

    @Override
    public byte[] getEncoded() {
        try {
            // When keyData.c is non-null, ae.a_2.k builds the structure from keyData alone.
            // Otherwise an n0_2 is assembled from a ti.b_2 holding e_2.a and an f_2 over params,
            // plus the bytes of keyData.d.
            final r_2 info =
                    (keyData.c != null)
                            ? ae.a_2.k(keyData)
                            : new n0_2(new ti.b_2(e_2.a, new f_2(
                            new ti.b_2(params))),
                            zm.a_2.b(keyData.d)
                    );
            return info.getEncoded();
        } catch (final IOException ex) {
            // An IOException during either route yields null instead of a byte array.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        int result = zm.a_2.q(params.a);
        result = zm.a_2.q(zm.a_2.b(keyData.d)) * 37 + result;
        return result;
    }


}
