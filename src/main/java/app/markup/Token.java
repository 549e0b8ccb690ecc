package app.markup;

import java.io.Serializable;

/** A token: a piece of the source text. */
public final class Token implements Serializable {

  /** Text of the token. */
  public String text;

  /**
   * previous and next stay null unless set.
   */
  public Token previous;

  public Token next;

  public int line;

  public int column;

  public int length;

  //--- methods ---//

  @Override
  public final String toString() {return text; }

}
