/*
 * Runs a caller-supplied raw query and maps every resulting row into a ThemeModel with title,
 * short title, name, dependent flag, categories, update text and link. The raw query carries both
 * the SQL text and a binding function. The statement is prepared from the SQL, bound by that
 * function, stepped to the end and closed in a finally block. The result is a list in the row
 * order the SQL gives, and it is empty when nothing matches.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import androidx.room.RoomRawQuery;

public final class StyleListQuery implements kotlin.jvm.functions.Function1 {
   public final RoomRawQuery queryHolder;

   public StyleListQuery(RoomRawQuery queryHolder) {
      this.queryHolder = queryHolder;
   }

   @Override
   public final Object invoke(Object o) {
      androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) o;
      RoomRawQuery holder = queryHolder;
      // The binding function runs once, before any column lookup or step, so every placeholder is
      // bound before the statement executes.
      androidx.sqlite.SQLiteStatement statement = connection.prepare(holder.getSql());
      holder.getBindingFunction().invoke(statement);
      ArrayList list;
      try {
         // Columns are found by name, so the SQL must select all eight of these columns or this
         // lookup throws.
         int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int titleShortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "titleShort");
         int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
         int dependentIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dependent");
         int categoryIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category");
         int updatedIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated");
         int hrefIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "href");
         int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         list = new ArrayList<>();
         while (statement.step()) {
            ThemeModel model = new ThemeModel();
            if (statement.isNull(titleIndex)) {
               model.title = null;
            } else {
               model.title = statement.getText(titleIndex);
            }

            if (statement.isNull(titleShortIndex)) {
               model.titleShort = null;
            } else {
               model.titleShort = statement.getText(titleShortIndex);
            }

            if (statement.isNull(nameIndex)) {
               model.name = null;
            } else {
               model.name = statement.getText(nameIndex);
            }

            // dependent is read as an integer, and a NULL cell reads as 0.
            model.dependent = (int) statement.getLong(dependentIndex);
            // A NULL category gives a null string, which Gson turns into null categories instead
            // of throwing. Any other value is parsed into a ThemeModel.Category with a new Gson
            // for each row.
            String category = statement.isNull(categoryIndex) ? null : statement.getText(categoryIndex);
            // the category column holds JSON
            model.categories = new com.google.gson.Gson().fromJson(category, ThemeModel.Category.class);
            if (statement.isNull(updatedIndex)) {
               model.updated = null;
            } else {
               model.updated = statement.getText(updatedIndex);
            }

            if (statement.isNull(hrefIndex)) {
               model.href = null;
            } else {
               model.href = statement.getText(hrefIndex);
            }

            // The id is narrowed from long to int before it reaches the setter.
            model.setId((int) statement.getLong(idIndex));
            list.add(model);
         }
      } finally {
         statement.close();
      }

      return list;
   }
}
