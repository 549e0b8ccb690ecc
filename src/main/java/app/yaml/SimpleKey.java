/*
 * Immutable record of a key candidate in a token stream: its token number, whether it is required,
 * and its index, line, column and mark. toString prints every field except the mark.
 */
package app.yaml;

import position.Mark;

public final class SimpleKey {

  public final int tokenNumber;

  public final boolean required;

  public final int index;

  public final int line;

  public final int column;

  public final Mark mark;

  public SimpleKey(int tokenNumber, boolean required, int index, int line, int column, Mark mark) {
    this.tokenNumber = tokenNumber;
    this.required = required;
    this.index = index;
    this.line = line;
    this.column = column;
    this.mark = mark;
  }

  @Override
  public String toString() {
    return "SimpleKey - tokenNumber=" + tokenNumber + " required=" + required + " index=" + index
        + " line=" + line + " column=" + column;
  }
}
