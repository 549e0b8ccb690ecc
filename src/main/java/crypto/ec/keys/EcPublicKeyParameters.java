/*
 * Holds an EC public key as a k_2 built from the two halves of an encoding whose length must be
 * twice the domain's key size.
 */
package crypto.ec.keys;

import androidx.appcompat.widget.k_2;

public final class EcPublicKeyParameters extends EcKeyParameters {
    public final k_2 publicPoint;

    public EcPublicKeyParameters(EcDomainParameters domain, byte[] encoding) {
        super(false, domain);
        int ksLen = domain.keySizeProvider.getByteLength();
        int expLen = (ksLen << 1);
        int fullLen = encoding.length;
        int to = ksLen;

        // For example, a key size of 32 needs a 64-byte encoding, split into [0,32) and [32,64);
        // any other length throws.
        if (fullLen != expLen) {
            throw new IllegalArgumentException("public key encoding does not match parameters");
        }
        else {
            publicPoint = new k_2(
                    zm.a_2.n(0, to, encoding),
                    zm.a_2.n(to, expLen, encoding)
            );
        }
    }
}
