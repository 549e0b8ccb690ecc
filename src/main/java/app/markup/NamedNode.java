/*
 * A named node whose string is passed unchanged to DeleteCallable.
 */
package app.markup;

public final class NamedNode extends DeleteCallable {

  public NamedNode(String it) {
    super(it);
  }

}
