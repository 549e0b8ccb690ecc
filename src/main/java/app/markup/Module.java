package app.markup;

import com.fasterxml.jackson.annotation.JsonIgnore;

/** A section with named child items, which may link to a
  cross-referenced module. */
public final class Module extends Element {
  public static final Identifier CROSSREF = 
    new Identifier("crossref");

  //--- members ---//
  /** Section name */
  public Identifier name = null;

  /** Section key */
  public Identifier key = null;

  /** Child items by key */
  public final IdentifierMap<Item> children = new IdentifierMap<>();

  //--- methods ---//
  /** Default constructor */
  public Module() {} 

  /** Initializer constructor */
  public Module(Identifier name, Identifier key) {
    this.name = name;
    this.key = key;
  }

  /** Returns the Item with given key from this module or the
    cross-referenced module. Returns NULL if not found. */
  public final Item findChild(Identifier href) {
    Item item = children.get(href);
    if (item == null) {
      // Falls back to the cross-referenced module, which may fall back further in turn; a chain
      // that loops back would recurse without end.
      Module xref = getCrossReference();
      if (xref != null) item = xref.findChild(href);
    }
    return item;
  }

  /** Gets the cross-referenced module, if one exists */
  @JsonIgnore
  public Module getCrossReference() {
    // The cross reference is stored as a child under the key "crossref" and must be a CloneTask,
    // or the cast throws.
    CloneTask c = (CloneTask) children.get(CROSSREF);
    if (c != null) {
      return c.target;
    } else {
      return null;
    }
  }

}
