/*
 * Runs one of three read queries against an open connection, chosen by the integer given at
 * construction. Type 0 lists the distinct keywords values of bibtexmodel, type 1 reads the latest
 * modified_date in notemodel, and any other value loads every repomodel row, hidden ones included.
 * Each branch prepares its own statement and closes it in a finally block, so the statement is
 * released even when reading a row throws. The DAO uses type 0 for observeAll, where the keywords
 * list feeds LiveData.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class MetadataQuery implements kotlin.jvm.functions.Function1 {
   /**
    * The branch taken in invoke is fixed at construction, so each instance always runs the same
    * query.
    */
   public final int queryType;

   public MetadataQuery(int queryType) {
      this.queryType = queryType;
   }

   @Override
   public final Object invoke(Object o) {
      switch (queryType) {
         case 0: {
            // DISTINCT compares the raw JSON text, so two keyword lists with the same words in a
            // different order count as different values. A NULL keywords cell becomes a null entry
            // in the list.
            androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) o).prepare("SELECT DISTINCT keywords FROM bibtexmodel");
            ArrayList list;
            try {
               list = new ArrayList<>();
               while (statement.step()) {
                  list.add(statement.isNull(0) ? null : statement.getText(0));
               }
            } finally {
               statement.close();
            }

            return list;
         }
         case 1: {
            androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) o).prepare("SELECT MAX(modified_date) FROM notemodel");
            try {
               // An aggregate always yields one row, so step is true even on an empty table. MAX
               // is then NULL, which SQLite reads back as 0, the same value as the fallback.
               return statement.step() ? statement.getLong(0) : 0L;
            } finally {
               statement.close();
            }
         }
         default: {
            // Unlike RepoQuery, this branch does not filter on hidden, so the list holds every
            // repository in ascending id order.
            androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) o).prepare("SELECT * FROM repomodel ORDER BY id ASC");
            ArrayList list;
            try {
               // Indexes are resolved by column name once before the loop, so a missing column
               // throws before any model is built.
               int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
               int labelIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "label");
               int uriIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uri");
               int defaultTextIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "defaultText");
               int dateFormatIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dateFormat");
               int uidRegexIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uidRegex");
               int extensionIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extension");
               int syncMethodIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "syncMethod");
               int encryptionMethodIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "encryptionMethod");
               int titleOrderIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "titleOrder");
               int mediaLocationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediaLocation");
               int hiddenIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hidden");
               int bibtexIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bibtex");
               int bibtexFormatIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bibtexFormat");
               int drawableIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drawable");
               int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
               list = new ArrayList<>();
               while (statement.step()) {
                  RepositoryModel repository = new RepositoryModel();
                  repository.setTitle(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                  repository.setLabel(statement.isNull(labelIndex) ? null : statement.getText(labelIndex));
                  repository.setUri(statement.isNull(uriIndex) ? null : statement.getText(uriIndex));
                  repository.setDefaultText(statement.isNull(defaultTextIndex) ? null : statement.getText(defaultTextIndex));
                  repository.setDateFormat(statement.isNull(dateFormatIndex) ? null : statement.getText(dateFormatIndex));
                  repository.setUidRegex(statement.isNull(uidRegexIndex) ? null : statement.getText(uidRegexIndex));
                  // The column names differ from the setter names: extension feeds the default
                  // extension, syncMethod the sync mechanism and titleOrder the title parse order.
                  repository.setDefaultExtension(statement.isNull(extensionIndex) ? null : statement.getText(extensionIndex));
                  repository.setSyncMechanism(statement.isNull(syncMethodIndex) ? null : statement.getText(syncMethodIndex));
                  repository.setEncryptionMethod(statement.isNull(encryptionMethodIndex) ? null : statement.getText(encryptionMethodIndex));
                  repository.setTitleParseOrder(statement.isNull(titleOrderIndex) ? null : statement.getText(titleOrderIndex));
                  repository.setMediaLocation(statement.isNull(mediaLocationIndex) ? null : statement.getText(mediaLocationIndex));
                  // Any non-zero hidden value means hidden, so 1 gives true and 0 gives false. A
                  // NULL cell reads as 0 and therefore as not hidden.
                  repository.setHidden((int) statement.getLong(hiddenIndex) != 0);
                  repository.setBibTex(statement.isNull(bibtexIndex) ? null : statement.getText(bibtexIndex));
                  repository.setBibTexFormat(statement.isNull(bibtexFormatIndex) ? null : statement.getText(bibtexFormatIndex));
                  repository.setDrawable(statement.isNull(drawableIndex) ? null : statement.getText(drawableIndex));
                  // The id is narrowed from long to int.
                  repository.setId((int) statement.getLong(idIndex));
                  list.add(repository);
               }
            } finally {
               statement.close();
            }

            return list;
         }
      }
   }
}
