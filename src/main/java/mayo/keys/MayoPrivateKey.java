/*
 * Private key that flags itself as private to the parent. Its bytes pass through ByteArrays.clone
 * both on construction and in getEncoded.
 */
package mayo.keys;

import arrays.ByteArrays;

public final class MayoPrivateKey extends MayoKey {

    public final byte[] encoded;

    public MayoPrivateKey(MayoParameters parameters, byte[] sk) {
        super(true, parameters);
        this.encoded = ByteArrays.clone(sk);
    }

    public final byte[] getEncoded() {
        return ByteArrays.clone(encoded);
    }
}
