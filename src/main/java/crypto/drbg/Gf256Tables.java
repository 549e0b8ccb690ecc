/*
 * Fills a 256 by 256 byte table and a 256-byte table once, at class load, using lane-wise bit
 * operations on longs that each pack eight byte values. The two multiply helpers and the inversion
 * helper mask every shift so each bit stays inside its own byte. Because of this, each call
 * processes eight independent entries.
 */
package crypto.drbg;

import bytes.LittleEndian;

import java.lang.reflect.Array;

public final class Gf256Tables {
    public static final byte[] sBox;
    public static final byte[][] multiplicationTable;

    // Each long holds eight byte lanes, so the tables are filled eight entries at a time.
    static {
        int[] dimensions = new int[2];
        // Row 0 is never written and keeps the array default of all zeros.
        int row = 1;
        dimensions[1] = 256;
        int offset = 0;
        dimensions[0] = 256;
        multiplicationTable = (byte[][]) Array.newInstance(byte.class, dimensions);
        sBox = new byte[256];
        long multiplier = 72340172838076673L;
        long lanes;
        while (true) {
            // lanes is reset before the exit test, so after the last row it holds the start value
            // that the sBox loop begins from.
            lanes = 506097522914230528L;
            if (row > 255) {
                break;
            }
            // Thirty-two writes of eight bytes each cover the 256 columns of a row, and multiplier
            // advances once per row.
            for (int column = 0; column < 256; column += 8) {
                LittleEndian.writeLong(bitsliceMultiplyWide(multiplier, lanes), column, multiplicationTable[row]);
                lanes += 578721382704613384L;
            }
            multiplier += 72340172838076673L;
            row++;
        }
        for (; offset < 256; offset += 8) {
            long first = bitsliceInverse(lanes);
            long second = bitsliceInverse(first);
            long third = bitsliceInverse(second);
            long product = bitsliceMultiplyWide(bitsliceMultiplyWide(second, first), third);
            LittleEndian.writeLong(bitsliceMultiplyWide(first, bitsliceInverse(bitsliceMultiplyWide(bitsliceInverse(bitsliceInverse(bitsliceInverse(product))), product))), offset, sBox);
            lanes += 578721382704613384L;
        }
    }

    public static long bitsliceMultiply(long x, long y) {
        long common = x & y;
        long low = (x << 1 & y ^ y << 1 & x) & 0xaaaaaaaaaaaaaaaaL ^ common ^ (common & 0xaaaaaaaaaaaaaaaaL) >>> 1;
        long lowPairs = 0x3333333333333333L & low;
        long xHigh = (x ^ x << 2) & 0xccccccccccccccccL ^ (low & 0xccccccccccccccccL) >>> 2;
        long yHigh = (y ^ y << 2) & 0xccccccccccccccccL ^ 0x2222222222222222L;
        long highCommon = xHigh & yHigh;
        return (highCommon & 0xaaaaaaaaaaaaaaaaL) >>> 1 ^ (highCommon ^ (xHigh << 1 & yHigh ^ yHigh << 1 & xHigh) & 0xaaaaaaaaaaaaaaaaL) ^ lowPairs << 2
                ^ lowPairs;
    }

    /**
     * Multiplies nibble-wise once. It then feeds the high nibbles of both operands, together with
     * the upper half of that first product, into a second nibble-wise multiply, and merges the
     * result with the low half.
     */
    public static long bitsliceMultiplyWide(long x, long y) {
        long low = bitsliceMultiply(x, y);
        long lowNibbles = 0xf0f0f0f0f0f0f0fL & low;
        return bitsliceMultiply((x ^ x << 4) & 0xf0f0f0f0f0f0f0f0L ^ (low & 0xf0f0f0f0f0f0f0f0L) >>> 4,
                (y ^ y << 4) & 0xf0f0f0f0f0f0f0f0L ^ 0x808080808080808L) ^ lowNibbles << 4 ^ lowNibbles;
    }

    /**
     * Works in stages on bit pairs, then on nibbles, then on the high half of each byte; the last
     * step changes only the low nibble of each byte.
     */
    public static long bitsliceInverse(long value) {
        long folded = value ^ (value & 0xaaaaaaaaaaaaaaaaL) >>> 1;
        long highBits = 0x8888888888888888L & folded;
        long mixed = folded ^ ((0x4444444444444444L & folded) << 1 ^ highBits ^ highBits >>> 1) >>> 2;
        long top = 0xc0c0c0c0c0c0c0c0L & mixed;
        long topShifted = top >>> 2;
        long merged = (0x3030303030303030L & mixed) << 2 ^ top ^ topShifted;
        long odd = 0xaaaaaaaaaaaaaaaaL & merged;
        return mixed ^ (odd >>> 1 ^ ((0x5555555555555555L & merged) << 1 ^ odd) ^ topShifted) >>> 4;
    }
}
