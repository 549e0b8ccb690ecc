package app.markup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/** Base class of the elements a document is built from. */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class Element implements Serializable {  }
