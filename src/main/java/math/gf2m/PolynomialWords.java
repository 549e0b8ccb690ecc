/*
 * Wraps an int array with value equality through Arrays.equals and a hash folded from the last
 * word to the first.
 */
package math.gf2m;

import java.util.Arrays;

import util.KeyUtils;

public final class PolynomialWords {
    public final int[] words;

    public PolynomialWords(int[] words) {
        this.words = KeyUtils.copy(words);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PolynomialWords)) {
            return false;
        }
        return Arrays.equals(this.words, ((PolynomialWords) obj).words);
    }

    public final int hashCode() {
        int[] words = this.words;
        if (words == null) {
            return 0;
        }
        int length = words.length;
        int hash = length + 1;
        // Each step multiplies by 257 and XORs in the next word down: for {2}, the hash starts at
        // 2 and gives 2 * 257 ^ 2 = 512.
        while (--length >= 0) {
            hash = hash * 257 ^ words[length];
        }
        return hash;
    }
}
