/*
 * Loads at most one BibTexModel whose key column equals the given key, as a function that Room
 * runs against an open SQLiteConnection. The statement is prepared, bound, stepped at most once
 * and closed in a finally block. The text columns of the row are copied into a new model, and the
 * files and keywords columns are decoded from JSON text into lists. When no row matches, the
 * result is null.
 */
package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

public final class ItemByKeyQuery implements kotlin.jvm.functions.Function1 {
   public final String key;

   public ItemByKeyQuery(String key) {
      this.key = key;
   }

   @Override
   public final Object invoke(Object o) {
      String key = this.key;
      // ORDER BY id with LIMIT 1 means that when several rows share a key, the row with the lowest
      // id is returned.
      androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) o).prepare("SELECT * FROM bibtexmodel WHERE `key` = ? ORDER BY id LIMIT 1 ");
      Object result;
      try {
         statement.bindText(1, key);
         // Column positions are looked up by name, so a missing column throws before any row is
         // read, and the finally block still closes the statement.
         int keyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "key");
         int dataIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "data");
         int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int typeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int urlIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
         int filesIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "files");
         int keywordsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "keywords");
         int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         // A false step means no row matched, so the model is never built and null is returned.
         boolean found = statement.step();
         String keywords = null;
         result = null;
         if (found) {
            BibTexModel model = new BibTexModel();
            model.setKey(statement.isNull(keyIndex) ? null : statement.getText(keyIndex));
            model.setData(statement.isNull(dataIndex) ? null : statement.getText(dataIndex));
            model.setTitle(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
            model.setType(statement.isNull(typeIndex) ? null : statement.getText(typeIndex));
            model.setUrl(statement.isNull(urlIndex) ? null : statement.getText(urlIndex));
            // The converter receives null when the cell is NULL, so an absent list is passed
            // through instead of being parsed.
            model.setFiles(StringListJsonConverter.fromJson(statement.isNull(filesIndex) ? null : statement.getText(filesIndex)));
            if (!statement.isNull(keywordsIndex)) {
               keywords = statement.getText(keywordsIndex);
            }

            model.setKeywords(StringListJsonConverter.fromJson(keywords));
            // The stored id is read as a long and narrowed to int.
            model.setId((int) statement.getLong(idIndex));
            result = model;
         }
      } finally {
         statement.close();
      }

      return result;
   }
}
