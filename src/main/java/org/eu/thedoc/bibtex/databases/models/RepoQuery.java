/*
 * Runs one of two read queries on an open connection, chosen by the integer given at construction.
 * Type 0 counts the bibtexmodel rows, and any other value lists the repomodel rows whose hidden
 * flag is 0. Both branches prepare a statement, read it and close it in a finally block. The DAO's
 * count method uses type 0 through a read-only call outside a transaction. The repository branch
 * maps each row column by column into a RepositoryModel, the same mapping MetadataQuery uses for
 * its unfiltered list.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class RepoQuery implements kotlin.jvm.functions.Function1 {
   /**
    * This value is fixed at construction: 0 selects the count and every other value selects the
    * repository list.
    */
   public final int queryType;

   public RepoQuery(int queryType) {
      this.queryType = queryType;
   }

   @Override
   public final Object invoke(Object o) {
      switch (queryType) {
         case 0: {
            // COUNT(id) skips rows whose id is NULL and always returns exactly one row, so an
            // empty table gives 0 through the first branch of the conditional.
            androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) o).prepare("SELECT COUNT(id) FROM bibtexmodel");
            try {
               // The long count is narrowed to int to match the int return type of the DAO's
               // count.
               return statement.step() ? (int) statement.getLong(0) : 0;
            } finally {
               statement.close();
            }
         }
         default: {
            // hidden == 0 keeps only visible repositories. Rows whose hidden value is NULL are
            // left out too, because a comparison with NULL is never true.
            androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) o).prepare("SELECT * FROM repomodel WHERE hidden == 0 ORDER BY id ASC");
            ArrayList list;
            try {
               // Column positions are looked up once by name before stepping, so a renamed column
               // throws here before any model is built.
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
                  // Column and setter names differ here: extension maps to the default extension,
                  // syncMethod to the sync mechanism and titleOrder to the title parse order.
                  repository.setDefaultExtension(statement.isNull(extensionIndex) ? null : statement.getText(extensionIndex));
                  repository.setSyncMechanism(statement.isNull(syncMethodIndex) ? null : statement.getText(syncMethodIndex));
                  repository.setEncryptionMethod(statement.isNull(encryptionMethodIndex) ? null : statement.getText(encryptionMethodIndex));
                  repository.setTitleParseOrder(statement.isNull(titleOrderIndex) ? null : statement.getText(titleOrderIndex));
                  repository.setMediaLocation(statement.isNull(mediaLocationIndex) ? null : statement.getText(mediaLocationIndex));
                  // Every row that reaches this point has hidden equal to 0, so this always sets
                  // false.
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
