package app.markup;

public final class StringCharSource implements CharSource {
  /** Current character offset into the string */
  public int offset = 0;

  /** Number of characters in the string */
  public final int length;

  /** String supplying the characters */
  public String input = "";

  public StringCharSource() {
    length = 0;
  }

  /**
   * Copies as many characters as fit, capped by len and by what is left. With 10 characters,
   * offset 8 and len 5, it copies 2; once all are consumed it returns -1.
   */
  @Override
  public final int read(char[] cbuf, int off, int len) {
    final int n = length - offset;
    if (n==0) return -1;

    // only supply the destination with as much room is available
    int k = cbuf.length-off;
    if (k > len) k = len;
    if (k > n) k = n;

    // copy the characters directly
    input.getChars(offset, offset+k, cbuf, off);
    offset += k;
    return k;
  }

  @Override
  public final void close() {
    input = null;
  }

}
