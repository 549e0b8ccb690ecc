/*
 * Gson-mapped record of one creator's first name, last name and creator type, whose toString joins
 * the two names for display.
 */
package org.eu.thedoc.bibtex.databases.models;

public class Creator {
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("firstName")
   public String firstName;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("lastName")
   public String lastName;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("creatorType")
   public String creatorType;

   /**
    * A null first name counts as empty and a null last name is dropped: null and "Doe" give "
    * Doe", "Ada" and null give "Ada", and both null give "".
    */
   @Override
   public final String toString() {
      String first = this.firstName;
      if (first == null) {
         first = "";
      }

      return this.lastName != null ? new StringBuilder(first).append(" ").append(this.lastName).toString() : first;
   }
}
