/*
 * Converts between a 4- or 5-element ci.a0_2 sequence and typed fields: a seed byte array, three
 * integers and an optional cofactor. c() writes the fields back in the same order and adds the
 * fifth element only when the cofactor is non-null. The seed is passed through zm.a_2.b in both
 * constructors.
 */
package security.cert.extensions;

import androidx.appcompat.app.u_2;

import java.math.BigInteger;

public final class KeyParametersSequence extends ci.r_2 {

    public final byte[] seed;

    public final BigInteger fieldPrime;

    public final BigInteger curveA;

    public final BigInteger curveB;

    public final BigInteger cofactor;

    public KeyParametersSequence(ci.a0_2 seqView) {
        // Any other size throws, with the sequence appended to the message.
        if (seqView.size() != 4 && seqView.size() != 5) {
            throw new IllegalArgumentException(u_2.e(seqView, new StringBuilder("invalid sequence: size = ")));
        }

        this.seed = zm.a_2.b(ci.u_2.x(seqView.C(0)).a);
        this.fieldPrime = ci.o_2.x(seqView.C(1)).A();
        this.curveA = ci.o_2.x(seqView.C(2)).A();
        this.curveB = ci.o_2.x(seqView.C(3)).A();
        // A 4-element sequence leaves cofactor null, so c() emits 4 elements again.
        this.cofactor = seqView.size() == 5 ? ci.o_2.x(seqView.C(4)).A() : null;
    }

    /**
     * Returns an existing instance unchanged, parses any other non-null object through ci.a0_2.B,
     * and returns null for null.
     */
    public static KeyParametersSequence getInstance(Object obj) {
        if (obj instanceof KeyParametersSequence) {
            return (KeyParametersSequence) obj;
        }
        else if (obj != null) {
            return new KeyParametersSequence(ci.a0_2.B(obj));
        }

        return null;
    }

    @Override
    public final ci.x_2 c() {
        ci.g v = new ci.g(5);

        v.a(new ci.j1_2(this.seed, 0));
        v.a(new ci.o_2(this.fieldPrime));
        v.a(new ci.o_2(this.curveA));
        v.a(new ci.o_2(this.curveB));

        if (this.cofactor != null) {
            v.a(new ci.o_2(this.cofactor));
        }

        return new ci.n1_2(v);
    }

    public KeyParametersSequence(byte[] seed, BigInteger fieldPrime, BigInteger curveA, BigInteger curveB, BigInteger cofactor) {
        this.seed = zm.a_2.b(seed);
        this.fieldPrime = fieldPrime;
        this.curveA = curveA;
        this.curveB = curveB;
        this.cofactor = cofactor;
    }
}
