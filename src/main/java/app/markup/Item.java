package app.markup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/** A named item that can be held by a module. */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class Item implements Serializable {

  /** Returns the item's name. */
  public abstract String getName();

}
