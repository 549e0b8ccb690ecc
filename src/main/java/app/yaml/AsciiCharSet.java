/*
 * Tests code points against a fixed set of characters given as a string. ASCII members are flags
 * in a 128-entry table, and other members are kept in a string searched on demand. Shared
 * instances are static constants, one of which holds the letters, digits, '-' and '_'.
 */
package app.yaml;

import java.util.Arrays;

public final class AsciiCharSet {

  public final boolean[] asciiMembers = new boolean[128];

  public boolean hasNonAscii = false;

  public String nonAsciiChars;

  public static final AsciiCharSet EMPTY_SET_1 = new AsciiCharSet("");
  public static final AsciiCharSet EMPTY_SET_2 = new AsciiCharSet("");
  public static final AsciiCharSet EMPTY_SET_3 = new AsciiCharSet("");
  public static final AsciiCharSet EMPTY_SET_4 = new AsciiCharSet("");
  public static final AsciiCharSet EMPTY_SET_5 = new AsciiCharSet("");
  public static final AsciiCharSet EMPTY_SET_6 = new AsciiCharSet("");
  public static final AsciiCharSet UNRESERVED_SET = new AsciiCharSet("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-_");;

  public AsciiCharSet(String characters) {
    Arrays.fill(asciiMembers, false);
    StringBuilder nonAscii = new StringBuilder();

    for (int i = 0; i < characters.length(); i++) {
      int cp = characters.codePointAt(i);
      if (cp < 128) {
        asciiMembers[cp] = true;
      } else {
        nonAscii.appendCodePoint(cp);
      }
    }

    if (nonAscii.length() > 0) {
      hasNonAscii = true;
      nonAsciiChars = nonAscii.toString();
    }
  }

  public boolean contains(int codePoint) {
    // Negative code points pass this test and would index the table out of bounds, so callers must
    // pass non-negative values.
    if (codePoint < 128) {
      return asciiMembers[codePoint];
    } else if (hasNonAscii) {
      return nonAsciiChars.indexOf(codePoint) != -1;
    }
    return false;
  }

  public boolean containsIn(int codePoint, String additional) {
    // additional is searched only when the set misses, and it must not be null.
    return contains(codePoint) || additional.indexOf(codePoint) != -1;
  }

  public boolean doesNotContain(int codePoint) {
    return !contains(codePoint);
  }
}
