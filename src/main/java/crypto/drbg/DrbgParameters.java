/*
 * Describes a parameter set chosen by version 3 or 5 and a DrbgVariant. It offers six ready-made
 * instances, one for each pairing of the two versions with the CLASSIC, CIRCUMZENITHAL and
 * COMPRESSED variants. The version fixes three lengths and the hash implementation, and two sums
 * are derived from the lengths.
 */
package crypto.drbg;

import hashes.HashFunction;
import hashes.Level3Hash;
import hashes.Level5Hash;

import org.bouncycastle.crypto.j_2;

public final class DrbgParameters implements j_2 {
    public static final DrbgParameters VERSION3_CIRCUMZENITHAL;
    public static final DrbgParameters VERSION3_CLASSIC;
    public static final DrbgParameters VERSION3_COMPRESSED;
    public static final DrbgParameters VERSION5_CIRCUMZENITHAL;
    public static final DrbgParameters VERSION5_CLASSIC;
    public static final DrbgParameters VERSION5_COMPRESSED;
    public final HashFunction digest;
    public final int outputLength;
    public final int prefixLength;
    public final int rootLength;
    public final int tailLength;
    public final int totalLength;
    public final DrbgVariant variant;

    static {
        DrbgVariant classic = DrbgVariant.CLASSIC;
        VERSION3_CLASSIC = new DrbgParameters(3, classic);
        DrbgVariant circumzenithal = DrbgVariant.CIRCUMZENITHAL;
        VERSION3_CIRCUMZENITHAL = new DrbgParameters(3, circumzenithal);
        DrbgVariant compressed = DrbgVariant.COMPRESSED;
        VERSION3_COMPRESSED = new DrbgParameters(3, compressed);
        VERSION5_CLASSIC = new DrbgParameters(5, classic);
        VERSION5_CIRCUMZENITHAL = new DrbgParameters(5, circumzenithal);
        VERSION5_COMPRESSED = new DrbgParameters(5, compressed);
    }

    /**
     * Each instance creates its own hash object, so the presets share no digest state. Versions
     * other than 3 or 5 throw IllegalArgumentException, and variant is not checked.
     */
    public DrbgParameters(int version, DrbgVariant variant) {
        HashFunction hash;
        if (version == 3) {
            this.prefixLength = 68;
            this.rootLength = 32;
            this.outputLength = 48;
            hash = new Level3Hash();
        } else {
            if (version != 5) {
                throw new IllegalArgumentException("No valid version. Please choose one of the following: 3, 5");
            }
            this.prefixLength = 96;
            this.rootLength = 36;
            this.outputLength = 64;
            hash = new Level5Hash();
        }
        this.digest = hash;
        // Version 3 gives a total of 68 + 32 + 48 = 148 and a tail of 80; version 5 gives 196 and
        // 100.
        this.totalLength = this.prefixLength + this.rootLength + this.outputLength;
        this.tailLength = this.rootLength + this.outputLength;
        this.variant = variant;
    }
}
