/*
 * Key parameter pairing a DrbgParameters set with KeyBase's private flag; a null parameter set
 * throws NullPointerException.
 */
package crypto.drbg;

import java.util.Objects;

import keyparams.KeyBase;

public class DrbgKeyParameters extends KeyBase {
    public final DrbgParameters params;

    public DrbgKeyParameters(boolean isPrivate, DrbgParameters drbgParameters) {
        super(isPrivate);
        this.params = drbgParameters;
        Objects.requireNonNull(drbgParameters);
    }
}
