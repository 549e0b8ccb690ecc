package app.markup;

/** Links a scope to another scope whose definitions and
  sections are searched as well. */
public final class ScopeLink extends Element {

  /** Linked scope */
  public Scope scope = null;

  public ScopeLink() {
    scope = null;
  }

  /**
   * Leaves scope null, and the int argument is not used.
   */
  public ScopeLink(int unused) {}

}
