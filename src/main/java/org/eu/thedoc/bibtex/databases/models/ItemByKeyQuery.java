package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

/**
 * Returns the BibTexModel with this exact key and the lowest id, or null when none matches.
 */
public final class ItemByKeyQuery implements pe.l_2 {
   public final String key;

   public ItemByKeyQuery(String key) {
      this.key = key;
   }

   @Override
   public final Object h(Object o) {
      String key = this.key;
      // The key comparison is exact equality, unlike the LIKE used by the search queries.
      i2.c_2 statement = ((i2.a_2) o).N0("SELECT * FROM bibtexmodel WHERE `key` = ? ORDER BY id LIMIT 1 ");
      Object result;
      try {
         // The only placeholder is position 1. It is bound before the first row is read.
         statement.I(1, key);
         int keyIndex = af.d_2.d(statement, "key");
         int dataIndex = af.d_2.d(statement, "data");
         int titleIndex = af.d_2.d(statement, "title");
         int typeIndex = af.d_2.d(statement, "type");
         int urlIndex = af.d_2.d(statement, "url");
         int filesIndex = af.d_2.d(statement, "files");
         int keywordsIndex = af.d_2.d(statement, "keywords");
         int idIndex = af.d_2.d(statement, "id");
         boolean found = statement.H0();
         String keywords = null;
         // result stays null when no row matches.
         result = null;
         if (found) {
            BibTexModel model = new BibTexModel();
            model.setKey(statement.isNull(keyIndex) ? null : statement.i0(keyIndex));
            model.setData(statement.isNull(dataIndex) ? null : statement.i0(dataIndex));
            model.setTitle(statement.isNull(titleIndex) ? null : statement.i0(titleIndex));
            model.setType(statement.isNull(typeIndex) ? null : statement.i0(typeIndex));
            model.setUrl(statement.isNull(urlIndex) ? null : statement.i0(urlIndex));
            // files and keywords hold JSON text. They are read back with the same converter
            // ItemInsertionAdapter writes them with.
            model.setFiles(StringListJsonConverter.toList(statement.isNull(filesIndex) ? null : statement.i0(filesIndex)));
            if (!statement.isNull(keywordsIndex)) {
               keywords = statement.i0(keywordsIndex);
            }

            model.setKeywords(StringListJsonConverter.toList(keywords));
            // id is narrowed from long to int.
            model.setId((int) statement.getLong(idIndex));
            result = model;
         }
      } finally {
         statement.close();
      }

      return result;
   }
}
