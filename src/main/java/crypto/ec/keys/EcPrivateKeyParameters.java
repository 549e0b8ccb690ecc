/*
 * Holds an EC private key as four byte pieces grouped into two objects: a CrossProcessLock from
 * the first two and a k_2 from the last two. The bytes come either as one encoding of exactly four
 * times the domain's key size or as four separate arrays. getEncoded hands the pieces to zm.a_2.j
 * in the order the single-array constructor reads them.
 */
package crypto.ec.keys;

import androidx.appcompat.widget.k_2;

import installation.CrossProcessLock;

public final class EcPrivateKeyParameters extends EcKeyParameters {

    public final CrossProcessLock componentOne;
    public final k_2 componentTwo;

    public EcPrivateKeyParameters(EcDomainParameters domain, byte[] encoding) {
        super(true, domain);
        int ksLen = domain.keySizeProvider.getByteLength();
        int expLen = ksLen << 2;
        int fullLen = encoding.length;

        // The length must be exactly 4 × getByteLength(); with a key size of 32, for example, the
        // encoding must be 128 bytes, or the constructor throws.
        if (fullLen != expLen) {
            throw new IllegalArgumentException("private key encoding does not match parameters");
        }
        else {
            int from = 0;
            int till = ksLen;
            int intKsLen2 = ksLen << 1;
            int ksLen3 = ksLen * 3;

            // Bounds [0,k) and [k,2k) go to componentOne, and [2k,3k) and [3k,4k) go to
            // componentTwo; for k = 32 these are 0–32, 32–64, 64–96 and 96–128.
            componentOne = new CrossProcessLock(
                    zm.a_2.n(from, till, encoding),
                    zm.a_2.n(till, intKsLen2, encoding)
            );
            componentTwo = new k_2(
                    zm.a_2.n(intKsLen2, ksLen3, encoding),
                    zm.a_2.n(ksLen3, expLen, encoding)
            );
        }
    }

    public byte[] getEncoded() {
        byte[][] encodings = new byte[4][];
        CrossProcessLock component0 = componentOne;

        // holder, guard, a and b must stay in this order to match the slicing order of the
        // byte-array constructor.
        encodings[0] = (byte[]) component0.holder;
        encodings[1] = (byte[]) component0.guard;

        k_2 component1 = componentTwo;

        encodings[2] = (byte[]) component1.a;
        encodings[3] = (byte[]) component1.b;
        return zm.a_2.j(encodings);
    }

    /**
     * Takes the four pieces as given, with no length check against the domain.
     */
    public EcPrivateKeyParameters(EcDomainParameters domain, byte[] c0, byte[] c1, byte[] c2, byte[] c3) {
        super(true, domain);
        componentOne = new CrossProcessLock(c0, c1);
        componentTwo = new k_2(c2, c3);
    }
}
