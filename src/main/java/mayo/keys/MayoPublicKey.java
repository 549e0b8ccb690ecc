/*
 * Public counterpart that flags itself as not private and keeps the given bytes after
 * ByteArrays.clone.
 */
package mayo.keys;

import arrays.ByteArrays;

public final class MayoPublicKey extends MayoKey {

    public final byte[] encoded;

    public MayoPublicKey(MayoParameters parameters, byte[] pk)
    {
        super(false, parameters);
        this.encoded = ByteArrays.clone(pk);
    }
}
