package org.eu.thedoc.bibtex.databases.models;

import kotlin.Unit;

/**
 * Binds one search string to placeholders 1–4, so the SQL using it must have exactly four. A null
 * search binds NULL to each, and a LIKE against NULL matches no row.
 */
public final class SearchBinder implements pe.l_2 {
   public final String query;

   public SearchBinder(String query) {
      this.query = query;
   }

   @Override
   public final Object h(Object o) {
      i2.c_2 statement = (i2.c_2) o;
      String search = this.query;
      // the same search text is bound to all four LIKE placeholders
      if (search == null) {
         statement.m(1);
      } else {
         statement.I(1, search);
      }

      if (search == null) {
         statement.m(2);
      } else {
         statement.I(2, search);
      }

      if (search == null) {
         statement.m(3);
      } else {
         statement.I(3, search);
      }

      if (search == null) {
         statement.m(4);
      } else {
         statement.I(4, search);
      }

      return Unit.INSTANCE;
   }
}
