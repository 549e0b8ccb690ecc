package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * queryType 0 gives the distinct keywords values of bibtexmodel. 1 gives the latest modified_date
 * of notemodel. Any other value lists all repositories, including hidden ones.
 */
public final class MetadataQuery implements pe.l_2 {
   public final int queryType;

   public MetadataQuery(int queryType) {
      this.queryType = queryType;
   }

   @Override
   public final Object h(Object o) {
      switch (queryType) {
         case 0: {
            // DISTINCT compares the whole keywords column, not single words. Rows '["a","b"]',
            // '["a","b"]' and '["a"]' give two strings. A NULL column adds one null element.
            i2.c_2 statement = ((i2.a_2) o).N0("SELECT DISTINCT keywords FROM bibtexmodel");
            ArrayList list;
            try {
               list = new ArrayList<>();
               while (statement.H0()) {
                  list.add(statement.isNull(0) ? null : statement.i0(0));
               }
            } finally {
               statement.close();
            }

            return list;
         }
         case 1: {
            i2.c_2 statement = ((i2.a_2) o).N0("SELECT MAX(modified_date) FROM notemodel");
            try {
               // Returns a Long. It is 0L only when no row is returned.
               return statement.H0() ? statement.getLong(0) : 0L;
            } finally {
               statement.close();
            }
         }
         default: {
            // Unlike RepoQuery, this branch includes hidden repositories.
            i2.c_2 statement = ((i2.a_2) o).N0("SELECT * FROM repomodel ORDER BY id ASC");
            ArrayList list;
            try {
               int titleIndex = af.d_2.d(statement, "title");
               int labelIndex = af.d_2.d(statement, "label");
               int uriIndex = af.d_2.d(statement, "uri");
               int defaultTextIndex = af.d_2.d(statement, "defaultText");
               int dateFormatIndex = af.d_2.d(statement, "dateFormat");
               int uidRegexIndex = af.d_2.d(statement, "uidRegex");
               int extensionIndex = af.d_2.d(statement, "extension");
               int syncMethodIndex = af.d_2.d(statement, "syncMethod");
               int encryptionMethodIndex = af.d_2.d(statement, "encryptionMethod");
               int titleOrderIndex = af.d_2.d(statement, "titleOrder");
               int mediaLocationIndex = af.d_2.d(statement, "mediaLocation");
               int hiddenIndex = af.d_2.d(statement, "hidden");
               int bibtexIndex = af.d_2.d(statement, "bibtex");
               int bibtexFormatIndex = af.d_2.d(statement, "bibtexFormat");
               int drawableIndex = af.d_2.d(statement, "drawable");
               int idIndex = af.d_2.d(statement, "id");
               list = new ArrayList<>();
               while (statement.H0()) {
                  RepositoryModel repository = new RepositoryModel();
                  repository.setTitle(statement.isNull(titleIndex) ? null : statement.i0(titleIndex));
                  repository.setLabel(statement.isNull(labelIndex) ? null : statement.i0(labelIndex));
                  repository.setUri(statement.isNull(uriIndex) ? null : statement.i0(uriIndex));
                  repository.setDefaultText(statement.isNull(defaultTextIndex) ? null : statement.i0(defaultTextIndex));
                  repository.setDateFormat(statement.isNull(dateFormatIndex) ? null : statement.i0(dateFormatIndex));
                  repository.setUidRegex(statement.isNull(uidRegexIndex) ? null : statement.i0(uidRegexIndex));
                  repository.setExtension(statement.isNull(extensionIndex) ? null : statement.i0(extensionIndex));
                  repository.setSyncMethod(statement.isNull(syncMethodIndex) ? null : statement.i0(syncMethodIndex));
                  repository.setEncryptionMethod(statement.isNull(encryptionMethodIndex) ? null : statement.i0(encryptionMethodIndex));
                  repository.setTitleOrder(statement.isNull(titleOrderIndex) ? null : statement.i0(titleOrderIndex));
                  repository.setMediaLocation(statement.isNull(mediaLocationIndex) ? null : statement.i0(mediaLocationIndex));
                  // Any non-zero hidden value maps to true.
                  repository.setHidden((int) statement.getLong(hiddenIndex) != 0);
                  repository.setBibtex(statement.isNull(bibtexIndex) ? null : statement.i0(bibtexIndex));
                  repository.setBibtexFormat(statement.isNull(bibtexFormatIndex) ? null : statement.i0(bibtexFormatIndex));
                  repository.setDrawable(statement.isNull(drawableIndex) ? null : statement.i0(drawableIndex));
                  // id is narrowed from long to int.
                  repository.setId((int) statement.getLong(idIndex));
                  list.add(repository);
               }
            } finally {
               // This is in finally, so the statement is closed on every path.
               statement.close();
            }

            return list;
         }
      }
   }
}
