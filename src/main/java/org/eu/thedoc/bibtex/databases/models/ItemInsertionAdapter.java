/*
 * Turns a BibTexModel into the eight bound parameters of an insert that replaces any conflicting
 * row.
 */
package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

public final class ItemInsertionAdapter extends androidx.room.EntityInsertAdapter {
   @Override
   protected String createQuery() {
      // nullif sends an id of 0 as NULL rather than as a real key of 0, while a non-zero id is
      // bound as given and replaces the row that conflicts with it.
      return "INSERT OR REPLACE INTO `BibTexModel` (`key`,`data`,`title`,`type`,`url`,`files`,`keywords`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
   }

   @Override
   protected void bind(androidx.sqlite.SQLiteStatement statement, Object o) {
      BibTexModel entity = (BibTexModel) o;
      // Placeholder numbers follow the column order of the query, one to eight, and each null
      // string is bound as SQL NULL instead of text.
      if (entity.getKey() == null) {
         statement.bindNull(1);
      } else {
         statement.bindText(1, entity.getKey());
      }

      if (entity.getData() == null) {
         statement.bindNull(2);
      } else {
         statement.bindText(2, entity.getData());
      }

      if (entity.getTitle() == null) {
         statement.bindNull(3);
      } else {
         statement.bindText(3, entity.getTitle());
      }

      if (entity.getType() == null) {
         statement.bindNull(4);
      } else {
         statement.bindText(4, entity.getType());
      }

      if (entity.getUrl() == null) {
         statement.bindNull(5);
      } else {
         statement.bindText(5, entity.getUrl());
      }

      // The files and keywords lists are stored as JSON text, and a null result from the converter
      // is bound as NULL.
      String files = StringListJsonConverter.toJson(entity.getFiles());
      if (files == null) {
         statement.bindNull(6);
      } else {
         statement.bindText(6, files);
      }

      String keywords = StringListJsonConverter.toJson(entity.getKeywords());
      if (keywords == null) {
         statement.bindNull(7);
      } else {
         statement.bindText(7, keywords);
      }

      statement.bindLong(8, entity.getId());
   }

   public ItemInsertionAdapter(int kind) {
   }
}
