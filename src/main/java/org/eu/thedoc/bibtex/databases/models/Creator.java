package org.eu.thedoc.bibtex.databases.models;

public class Creator {
   @p9.a_2
   @p9.c_2("firstName")
   public String firstName;
   @p9.a_2
   @p9.c_2("lastName")
   public String lastName;
   @p9.a_2
   @p9.c_2("creatorType")
   public String creatorType;

   @Override
   public final String toString() {
      // Example: first null and last "Doe" gives " Doe" with a leading space. Both null gives "".
      String first = this.firstName;
      if (first == null) {
         first = "";
      }

      return this.lastName != null ? android.support.v4.media.session.a_2.b(first, " ").append(this.lastName).toString() : first;
   }
}
