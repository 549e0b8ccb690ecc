package app.markup;

import com.fasterxml.jackson.annotation.JsonIgnore;

/** Implemented by elements that can be resolved by name. */
public interface Resolvable {
  @JsonIgnore
  public boolean isResolved();
}
