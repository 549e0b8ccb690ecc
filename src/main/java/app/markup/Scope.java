package app.markup;

import java.io.Serializable;
import java.util.ArrayList;

/** A scope holds elements of the document together with its
  definitions and sections, and links to other scopes that are
  searched as well when a name is resolved. */
public final class Scope implements Serializable {
  /** All definitions along with their names. The definitions are unique. */
  public IdentifierMap<Definition> definitions;
  public IdentifierMap<app.markup.Module> sections;
  public ArrayList<ScopeLink> imports;
  public ArrayList<Element> elements;

  //--- methods ---//
  /** Adds an element to the current scope. */
  public final void addElement(Element element) {
    // A definition or section whose name or key is already present is dropped silently and never
    // reaches elements. Links and other elements are always kept.
    boolean sucess;

    // if declaration checks for duplicates
    if (element instanceof ScopeLink) {
      ScopeLink sc = (ScopeLink)element;
      sucess = imports.add(sc);

    } else if (element instanceof Definition) {
      final Definition def = (Definition) element;
      if (!definitions.containsKey(def.name)) {
        definitions.put(def.name, def);
        sucess = true;
      } else {
        sucess = false;
      }

    } else if (element instanceof Module) {
      final Module sec = (Module) element;
      if (!sections.containsKey(sec.key)) {
        sections.put(sec.key, sec);
        sucess = true;
      } else {
        sucess = false;
      }
    } else {
      sucess = true;
    }

    if (sucess) elements.add(element);
  }

  /** Looks for the named definition in the current scope and
    in all imported scopes recursively and returns it. If
    not found, null is returned. */
  public final Definition findDefinition(Identifier name) {
    // check in current scope
    Definition def = definitions.get(name);

    // check in imports
    if (def == null) {
      // Imports are searched depth-first in list order, and the first hit wins, so a local
      // definition shadows imported ones. Imports must not form a cycle, since each is searched
      // recursively.
      for (ScopeLink sc : imports) {
        def = sc.scope.findDefinition(name);
        if (def != null) break;
      }
    }
    return def;
  }

  /** Looks for the given cross reference in the current scope and
    in all imported scopes recursively and returns it. If
    not found, null is returned. */
  public final Module findCrossReference(Identifier href) {
    // check in current scope
    app.markup.Module sec = sections.get(href);

    // check in imports
    if (sec == null) {
      // Same order as findDefinition: local sections first, then imports depth-first.
      for (ScopeLink sc : imports) {
        sec = sc.scope.findCrossReference(href);
        if (sec != null) break;
      }
    }
    return sec;
  }

}
