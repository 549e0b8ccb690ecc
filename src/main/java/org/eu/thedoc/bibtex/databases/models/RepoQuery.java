package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * queryType 0 counts bibtexmodel rows. Any other value lists the repositories that are not hidden,
 * ordered by id.
 */
public final class RepoQuery implements pe.l_2 {
   public final int queryType;

   public RepoQuery(int queryType) {
      this.queryType = queryType;
   }

   @Override
   public final Object h(Object o) {
      switch (queryType) {
         case 0: {
            i2.c_2 statement = ((i2.a_2) o).N0("SELECT COUNT(id) FROM bibtexmodel");
            try {
               // Gives 0 when no row comes back. The count is narrowed to int.
               return statement.H0() ? (int) statement.getLong(0) : 0;
            } finally {
               statement.close();
            }
         }
         default: {
            // Only rows with hidden == 0 are kept, so every model built here has hidden false.
            // MetadataQuery's default branch is the same mapping without this filter.
            i2.c_2 statement = ((i2.a_2) o).N0("SELECT * FROM repomodel WHERE hidden == 0 ORDER BY id ASC");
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
                  // hidden is stored as an integer, and any non-zero value maps to true.
                  repository.setHidden((int) statement.getLong(hiddenIndex) != 0);
                  repository.setBibtex(statement.isNull(bibtexIndex) ? null : statement.i0(bibtexIndex));
                  repository.setBibtexFormat(statement.isNull(bibtexFormatIndex) ? null : statement.i0(bibtexFormatIndex));
                  repository.setDrawable(statement.isNull(drawableIndex) ? null : statement.i0(drawableIndex));
                  // id has no null check and is narrowed to int.
                  repository.setId((int) statement.getLong(idIndex));
                  list.add(repository);
               }
            } finally {
               // This is in finally, so a failed row mapping still closes the statement.
               statement.close();
            }

            return list;
         }
      }
   }
}
