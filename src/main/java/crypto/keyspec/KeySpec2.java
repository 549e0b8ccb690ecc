/*
 * Immutable value pairing a PGP algorithm spec with a list of key flags, equal only when both
 * fields are equal.
 */
package crypto.keyspec;

import java.util.List;
import java.util.Objects;

import app.crypto.PgpAlgorithmSpec;

import rt.KeyFlag;

public final class KeySpec2 {
    public final PgpAlgorithmSpec keyType;

    public final List<KeyFlag> keyFlags;

    public KeySpec2(PgpAlgorithmSpec keyType, List<KeyFlag> keyFlags) {
        this.keyType = keyType;
        this.keyFlags = keyFlags;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof KeySpec2) {
                KeySpec2 spec = (KeySpec2) other;
                // Objects.equals accepts null fields, and List equality depends on order, so the
                // same flags in a different order make two specs unequal.
                if (Objects.equals(this.keyType, spec.keyType) && Objects.equals(this.keyFlags, spec.keyFlags)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.keyType.hashCode();
        result = 31 * result + this.keyFlags.hashCode();
        return result * 887503681;
    }

    @Override
    public String toString() {
        // Only keyType and keyFlags come from this object; every other field named in the text is
        // printed as a fixed null.
        return "KeySpec(keyType=" + this.keyType + ", keyFlags=" + this.keyFlags + ", preferredCompressionAlgorithmsOverride=null, preferredHashAlgorithmsOverride=null, preferredSymmetricAlgorithmsOverride=null, preferredAEADAlgorithmsOverride=null, featuresOverride=null, keyCreationDate=null)";
    }
}
