package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import y1.l0_2;

/**
 * Builds one ThemeModel per result row of the statement made from queryHolder. Column positions
 * are looked up by name once, before the loop.
 */
public final class StyleListQuery implements pe.l_2 {
   public final l0_2 queryHolder;

   public StyleListQuery(l0_2 queryHolder) {
      this.queryHolder = queryHolder;
   }

   @Override
   public final Object h(Object o) {
      i2.a_2 connection = (i2.a_2) o;
      l0_2 holder = queryHolder;
      i2.c_2 statement = connection.N0(holder.a);
      // Arguments are bound before any row is read. For a search query, queryHolder carries a
      // SearchBinder as its binder.
      holder.b.h(statement);
      ArrayList list;
      try {
         int titleIndex = af.d_2.d(statement, "title");
         int titleShortIndex = af.d_2.d(statement, "titleShort");
         int nameIndex = af.d_2.d(statement, "name");
         int dependentIndex = af.d_2.d(statement, "dependent");
         int categoryIndex = af.d_2.d(statement, "category");
         int updatedIndex = af.d_2.d(statement, "updated");
         int hrefIndex = af.d_2.d(statement, "href");
         int idIndex = af.d_2.d(statement, "id");
         list = new ArrayList<>();
         while (statement.H0()) {
            ThemeModel model = new ThemeModel();
            if (statement.isNull(titleIndex)) {
               model.title = null;
            } else {
               model.title = statement.i0(titleIndex);
            }

            if (statement.isNull(titleShortIndex)) {
               model.titleShort = null;
            } else {
               model.titleShort = statement.i0(titleShortIndex);
            }

            if (statement.isNull(nameIndex)) {
               model.name = null;
            } else {
               model.name = statement.i0(nameIndex);
            }

            // dependent has no null check and is narrowed from long to int.
            model.dependent = (int) statement.getLong(dependentIndex);
            String category = statement.isNull(categoryIndex) ? null : statement.i0(categoryIndex);
            // the category column holds JSON
            model.category = new o9.j_2().c(category, new v9.a_2<>(ThemeModel.Category.class));
            if (statement.isNull(updatedIndex)) {
               model.updated = null;
            } else {
               model.updated = statement.i0(updatedIndex);
            }

            if (statement.isNull(hrefIndex)) {
               model.href = null;
            } else {
               model.href = statement.i0(hrefIndex);
            }

            model.setId((int) statement.getLong(idIndex));
            list.add(model);
         }
      } finally {
         // This is in finally, so a failure while parsing category still closes the statement.
         statement.close();
      }

      return list;
   }
}
