package org.eu.thedoc.bibtex.databases.models;

/**
 * Holds a single tag string. ZoteroItem.tags is a list of these.
 */
public class Tag {
   @p9.a_2
   @p9.c_2("tag")
   public String tag;
}
