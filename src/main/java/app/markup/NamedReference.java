package app.markup;

/** A reference by name, resolved to a definition once that is known. */
public final class NamedReference extends Item implements Resolvable {

  /** Name as written, used while the reference is unresolved. */
  public UnresolvedName unresolvedName;

  /** Definition the name resolved to, or null. */
  public Definition resolved;

  /**
   * Prefers the resolved definition's item name. While resolved is null, unresolvedName must be
   * set or this throws.
   */
  @Override
  public String getName() {
    if (resolved != null) {
      return resolved.item.getName();
    } else {
      return unresolvedName.name;
    }
  }

  @Override
  public boolean isResolved() {
    return resolved != null;
  }

}
