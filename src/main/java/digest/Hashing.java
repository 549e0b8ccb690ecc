/*
 * Copies the input into a buffer two bytes longer, puts the two caller-given suffix bytes at its
 * end, and passes the whole buffer to narrowState after a reset.
 */
package digest;

import bj.d0_2;
import bj.g0_2;
import bj.n_2;

public abstract class Hashing {

    public static final class Hasher extends Hashing {

        public final g0_2 narrowState = new g0_2(128);
        public final g0_2 wideState = new g0_2(256);
        public final d0_2 narrowOutput = new d0_2(256);
        public final d0_2 wideOutput = new d0_2(512);

        public final void absorbWithSuffix(final byte[] data, final byte suffix1, final byte suffix2) {
            final n_2 state = narrowState;
            // The reset runs on every call, so one narrowState object is reused across calls
            // rather than recreated.
            state.reset();
            // Example: a 3-byte input gives a 5-byte buffer with suffix1 at index 3 and suffix2 at
            // index 4.
            final byte[] suffixed = new byte[data.length + 2];
            System.arraycopy(data, 0, suffixed, 0, data.length);
            suffixed[data.length] = suffix1;
            suffixed[data.length + 1] = suffix2;
            state.e(0, suffixed.length, suffixed);
        }

    }

}
