/*
 * Function1 run against a SQLiteConnection that either reads one repository row or lists attribute
 * rows, depending on kind. One branch uses SELECT * and the other caller-supplied SQL, so columns
 * are located by name with SQLiteStatementUtil.getColumnIndex once before stepping, not by
 * position. Each branch closes its statement in finally, and any throwable from preparing, binding
 * or mapping leaves invoke unchanged through rethrow.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.functions.Function1;
import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Kind 0 loads one RepositoryModel by title. Any other kind maps raw-query rows to
 * YamlAttributeModel objects. target must be a String (or null) for kind 0 and a RoomRawQuery
 * otherwise.
 */
public final class RepoModelQuery implements Function1 {
        // Selects which of the queries below this instance runs.
        public final int kind;
        public final Object target;

        public RepoModelQuery(Object _argument, int _index) {
            this.kind = _index;
            this.target = _argument;
        }

        @Override
        public final Object invoke(Object obj) {
          try {
            switch (this.kind) {
                case 0:
                    // In this branch target must be a String or null; any other type fails the
                    // cast.
                    String title = (String) this.target;
                    // LIMIT 1 keeps at most one row, so only the first match by title is ever
                    // returned.
                    SQLiteStatement statement = ((SQLiteConnection) obj).prepare("SELECT * FROM repomodel WHERE title = ? LIMIT 1");
                    try {
                        // A null title binds NULL; title = NULL never matches in SQL, so the
                        // method returns null.
                        if (title == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, title);
                        }
                        // Looking columns up by name keeps the mapping correct if repomodel's
                        // column order changes, as long as the names stay the same.
                        int titleIndex = SQLiteStatementUtil.getColumnIndex(statement, "title");
                        int labelIndex = SQLiteStatementUtil.getColumnIndex(statement, "label");
                        int uriIndex = SQLiteStatementUtil.getColumnIndex(statement, "uri");
                        int defaultTextIndex = SQLiteStatementUtil.getColumnIndex(statement, "defaultText");
                        int dateFormatIndex = SQLiteStatementUtil.getColumnIndex(statement, "dateFormat");
                        int uidRegexIndex = SQLiteStatementUtil.getColumnIndex(statement, "uidRegex");
                        int extensionIndex = SQLiteStatementUtil.getColumnIndex(statement, "extension");
                        int syncMethodIndex = SQLiteStatementUtil.getColumnIndex(statement, "syncMethod");
                        int encryptionMethodIndex = SQLiteStatementUtil.getColumnIndex(statement, "encryptionMethod");
                        int titleOrderIndex = SQLiteStatementUtil.getColumnIndex(statement, "titleOrder");
                        int mediaLocationIndex = SQLiteStatementUtil.getColumnIndex(statement, "mediaLocation");
                        int hiddenIndex = SQLiteStatementUtil.getColumnIndex(statement, "hidden");
                        int bibtexIndex = SQLiteStatementUtil.getColumnIndex(statement, "bibtex");
                        int bibtexFormatIndex = SQLiteStatementUtil.getColumnIndex(statement, "bibtexFormat");
                        int drawableIndex = SQLiteStatementUtil.getColumnIndex(statement, "drawable");
                        int idIndex = SQLiteStatementUtil.getColumnIndex(statement, "id");
                        // drawable stays null unless the drawable column holds a value, so
                        // setDrawable receives null for a NULL column.
                        String drawable = null;
                        if (statement.step()) {
                            // Each text column is checked with isNull first, so a NULL column sets
                            // null on the model.
                            RepositoryModel repositoryModel = new RepositoryModel();
                            repositoryModel.setTitle(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                            repositoryModel.setLabel(statement.isNull(labelIndex) ? null : statement.getText(labelIndex));
                            repositoryModel.setUri(statement.isNull(uriIndex) ? null : statement.getText(uriIndex));
                            repositoryModel.setDefaultText(statement.isNull(defaultTextIndex) ? null : statement.getText(defaultTextIndex));
                            repositoryModel.setDateFormat(statement.isNull(dateFormatIndex) ? null : statement.getText(dateFormatIndex));
                            repositoryModel.setUidRegex(statement.isNull(uidRegexIndex) ? null : statement.getText(uidRegexIndex));
                            // Several column names differ from their setters: extension goes to
                            // setDefaultExtension, syncMethod to setSyncMechanism, titleOrder to
                            // setTitleParseOrder. Renaming either side means updating this
                            // pairing.
                            repositoryModel.setDefaultExtension(statement.isNull(extensionIndex) ? null : statement.getText(extensionIndex));
                            repositoryModel.setSyncMechanism(statement.isNull(syncMethodIndex) ? null : statement.getText(syncMethodIndex));
                            repositoryModel.setEncryptionMethod(statement.isNull(encryptionMethodIndex) ? null : statement.getText(encryptionMethodIndex));
                            repositoryModel.setTitleParseOrder(statement.isNull(titleOrderIndex) ? null : statement.getText(titleOrderIndex));
                            repositoryModel.setMediaLocation(statement.isNull(mediaLocationIndex) ? null : statement.getText(mediaLocationIndex));
                            // hidden is read without an isNull check and becomes true for any
                            // non-zero value.
                            repositoryModel.setHidden((int) statement.getLong(hiddenIndex) != 0);
                            repositoryModel.setBibTex(statement.isNull(bibtexIndex) ? null : statement.getText(bibtexIndex));
                            repositoryModel.setBibTexFormat(statement.isNull(bibtexFormatIndex) ? null : statement.getText(bibtexFormatIndex));
                            if (!statement.isNull(drawableIndex)) {
                                drawable = statement.getText(drawableIndex);
                            }
                            repositoryModel.setDrawable(drawable);
                            // The stored id is narrowed to int by the cast, keeping only its low
                            // 32 bits.
                            repositoryModel.setId((int) statement.getLong(idIndex));
                            return repositoryModel;
                        }
                        // No matching row gives null rather than an empty model.
                        return null;
                    } finally {
                        statement.close();
                    }
                // Every kind other than 0, negative values included, runs this branch.
                default:
                    // target must be a RoomRawQuery here; any other type fails the cast with
                    // ClassCastException.
                    RoomRawQuery rawQuery = (RoomRawQuery) this.target;
                    SQLiteStatement rawStatement = ((SQLiteConnection) obj).prepare(rawQuery.getSql());
                    // The query's own binding function fills the placeholders before the first
                    // step, so the rows reflect the caller's arguments.
                    rawQuery.getBindingFunction().invoke(rawStatement);
                    try {
                        // Column-to-field pairing: name to key, secretCode to value,
                        // yamlCodedTitle to description, drawable to icon, id through setId.
                        int nameIndex = SQLiteStatementUtil.getColumnIndex(rawStatement, "name");
                        int secretCodeIndex = SQLiteStatementUtil.getColumnIndex(rawStatement, "secretCode");
                        int yamlCodedTitleIndex = SQLiteStatementUtil.getColumnIndex(rawStatement, "yamlCodedTitle");
                        int iconIndex = SQLiteStatementUtil.getColumnIndex(rawStatement, "drawable");
                        int rowIdIndex = SQLiteStatementUtil.getColumnIndex(rawStatement, "id");
                        // No rows gives an empty list, never null.
                        ArrayList attributes = new ArrayList();
                        // Each step yields one YamlAttributeModel, appended in the order the SQL
                        // returns rows.
                        while (rawStatement.step()) {
                            YamlAttributeModel yamlAttributeModel = new YamlAttributeModel();
                            yamlAttributeModel.key = rawStatement.isNull(nameIndex) ? null : rawStatement.getText(nameIndex);
                            yamlAttributeModel.value = rawStatement.isNull(secretCodeIndex) ? null : rawStatement.getText(secretCodeIndex);
                            yamlAttributeModel.description = rawStatement.isNull(yamlCodedTitleIndex) ? null : rawStatement.getText(yamlCodedTitleIndex);
                            yamlAttributeModel.icon = rawStatement.isNull(iconIndex) ? null : rawStatement.getText(iconIndex);
                            // Same int narrowing of id as in the single-row branch.
                            yamlAttributeModel.setId((int) rawStatement.getLong(rowIdIndex));
                            attributes.add(yamlAttributeModel);
                        }
                        return attributes;
                    } finally {
                        rawStatement.close();
                    }
            }
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        }

        // Lets checked exceptions from the statement API pass through call() undeclared.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
