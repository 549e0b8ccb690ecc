/*
 * Groups static helpers for byte comparison, bounds and clamp checks, strength lookups and hex
 * formatting with a factory whose get() builds a fresh SchedulerConfig on every call. get() maps
 * three Priority constants to ConfigValue entries. It gives VERY_LOW a flag set holding
 * DEVICE_IDLE and returns only if every Priority constant has an entry. The static helpers share
 * no state and can be called in any order.
 */
package app.scheduling;

import checks.Preconditions;

import collections.ListBase;

import factories.ObjectFactory;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import listener.OrderFilenameListener;

import scheduling.ConfigValue;
import scheduling.PasswordStore;
import scheduling.SchedulerConfig;

import text.HexDigits;

import transport.Priority;

import ui.ButtonModel;

public final class SchedulerConfigFactory implements ObjectFactory {
    /**
     * Compares byteCount bytes of a, starting at aOffset, with b, starting at bOffset; note that
     * both offsets come before b in the parameter list. A zero or negative byteCount returns true,
     * and a range past either array's end throws from the array access.
     */
    public static final boolean regionsEqual(byte[] a, int aOffset, int bOffset, byte[] b, int byteCount) {
        Preconditions.checkNotNull(a, "a");
        Preconditions.checkNotNull(b, "b");
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    public static int securityStrength(BigInteger modulus) {
        int iBitLength = modulus.bitLength();
        // Steps through bit-length thresholds: a 3072-bit modulus returns 128, 2047 bits falls
        // through to the 1024 test and returns 80, and anything under 1024 bits returns 20.
        return iBitLength >= 2048 ? iBitLength >= 3072 ? iBitLength >= 7680 ? iBitLength >= 15360 ? 256 : 192 : 128 : 112 : iBitLength >= 1024 ? 80 : 20;
    }

    public static int symmetricSecurityBits(ButtonModel model) {
        // Halves the size, rounding up, and caps the result at 256: a size of 255 gives 128, and
        // 600 gives 300, which is capped to 256.
        int bits = (model.getSize() + 1) / 2;
        if (bits > 256) {
            return 256;
        }
        return bits;
    }

    public static final void checkBounds(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount sets the sign bit if either is negative, and testing size -
        // offset rather than offset + byteCount avoids overflow; size 10, offset 4, byteCount 7
        // throws because 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static float clampFloat(float value, float min, float max) {
        // A NaN value fails both comparisons and is returned unchanged.
        return value < min ? min : value > max ? max : value;
    }

    public static int clampInt(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static final String toHexString(int value) {
        if (value == 0) {
            return "0";
        }
        char[] digits = HexDigits.DIGITS;
        // Splits the value into eight nibbles, most significant first; the sign extension from >>
        // is masked off by & 15, so a negative value always yields eight digits.
        char[] chars = {digits[(value >> 28) & 15], digits[(value >> 24) & 15], digits[(value >> 20) & 15], digits[(value >> 16) & 15], digits[(value >> 12) & 15], digits[(value >> 8) & 15], digits[(value >> 4) & 15], digits[value & 15]};
        int i = 0;
        // Skips leading '0' characters, so 0x1A3 starts at index 5 and returns three characters.
        while (i < 8) {
            if (chars[i] != '0') {
                ListBase.Companion.checkRange(i, 8, 8);
                return new String(chars, i, 8 - i);
            }
            i++;
        }
        return "0";
    }

    @Override
    public Object get() {
        OrderFilenameListener orderFilenameListener = new OrderFilenameListener();
        HashMap map = new HashMap();
        Priority defaultPriority = Priority.DEFAULT;
        Set set = Collections.EMPTY_SET;
        if (set == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(defaultPriority, new ConfigValue(30000L, 86400000L, set));
        Priority highestPriority = Priority.HIGHEST;
        if (set == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(highestPriority, new ConfigValue(1000L, 86400000L, set));
        Priority veryLowPriority = Priority.VERY_LOW;
        if (set == null) {
            throw new NullPointerException("Null flags");
        }
        PasswordStore.Mode[] modes = {PasswordStore.Mode.DEVICE_IDLE};
        Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(modes)));
        if (idleFlags == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(veryLowPriority, new ConfigValue(86400000L, 86400000L, idleFlags));
        // The map holds only the three keys set above, so adding a Priority constant without an
        // entry here makes every call throw.
        if (map.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap();
        return new SchedulerConfig(orderFilenameListener, map);
    }
}
