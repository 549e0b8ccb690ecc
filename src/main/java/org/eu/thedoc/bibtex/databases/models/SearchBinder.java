/*
 * Binds one search string to the four LIKE placeholders of the DAO's paged search, so a match on
 * key, data, keywords or type returns the row.
 */
package org.eu.thedoc.bibtex.databases.models;

import kotlin.Unit;

public final class SearchBinder implements kotlin.jvm.functions.Function1 {
   public final String query;

   public SearchBinder(String query) {
      this.query = query;
   }

   /**
    * A null query binds NULL to every placeholder, and LIKE against NULL is never true, so the
    * search then returns no rows.
    */
   @Override
   public final Object invoke(Object o) {
      androidx.sqlite.SQLiteStatement statement = (androidx.sqlite.SQLiteStatement) o;
      String search = this.query;
      // the same search text is bound to all four LIKE placeholders
      if (search == null) {
         statement.bindNull(1);
      } else {
         statement.bindText(1, search);
      }

      if (search == null) {
         statement.bindNull(2);
      } else {
         statement.bindText(2, search);
      }

      if (search == null) {
         statement.bindNull(3);
      } else {
         statement.bindText(3, search);
      }

      if (search == null) {
         statement.bindNull(4);
      } else {
         statement.bindText(4, search);
      }

      return Unit.INSTANCE;
   }
}
