/*
 * Gson-mapped holder for a single tag string under the JSON key tag.
 */
package org.eu.thedoc.bibtex.databases.models;

public class Tag {
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("tag")
   public String tag;
}
