/*
 * Kotlin Function1 that runs on a SQLite connection and performs one of two reads, selected by
 * kind. One read looks up a single note by its relative filename; the other maps every row of a
 * caller-supplied raw query to a RepositoryModel. The argument field holds the input for whichever
 * read kind selects, either a filename String or a RoomRawQuery, so the two must be paired
 * correctly when the object is built. Each branch prepares its own statement, resolves column
 * positions by name and copies column values into fresh models. It closes the statement in a
 * finally block, whether the read returns or throws.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

public final class DatabaseQuery implements kotlin.jvm.functions.Function1 {
    /**
     * 0 selects the note lookup; every other value selects the raw-query mapping.
     */
    public final int kind;
    /**
     * A String or null for kind 0, a RoomRawQuery otherwise; the wrong type fails with
     * ClassCastException when invoke casts it.
     */
    public final Object argument;

    public DatabaseQuery(Object obj, int kind) {
        this.kind = kind;
        this.argument = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The connection argument is cast in both branches, so invoke must receive an
        // androidx.sqlite.SQLiteConnection.
        switch (this.kind) {
            case 0: {
                String relativeFilename = (String) this.argument;
                // ORDER BY id LIMIT 1 makes the result deterministic when several notes share a
                // relative filename: the one with the lowest id wins.
                androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) obj).prepare("SELECT * FROM notemodel WHERE relative_filename = (?) ORDER BY id LIMIT 1");
                try {
                    // Binding null produces relative_filename = NULL, which SQL never treats as
                    // true. A null filename therefore always yields null, even if some rows have a
                    // NULL relative_filename.
                    if (relativeFilename == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, relativeFilename);
                    }
                    // Every index is resolved before stepping, so a renamed or missing column
                    // throws here even when no row matches.
                    int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int uidIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int dateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "date");
                    int uriIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "URI");
                    int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                    int tagsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
                    int authorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "author");
                    int sourceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
                    int wordcountIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "wordcount");
                    int contentIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content");
                    int modifiedDateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modified_date");
                    int accessedDateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accessed_date");
                    int origFilenameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orig_filename");
                    int relativeFilenameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "relative_filename");
                    int subfolderIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subfolder");
                    int backlinksIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backlinks");
                    int accessedIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accessed");
                    int bookmarkIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bookmark");
                    int typeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int encryptedIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "encrypted");
                    // Declared outside the row block and left null when the type column is NULL,
                    // so setNoteType receives null in that case.
                    String noteType = null;
                    // At most one step is taken because the query is limited to one row; when
                    // nothing matches, control skips to return null.
                    if (statement.step()) {
                        Note noteRecord = new Note();
                        // id, date and accessed_date are read with getLong and no NULL check,
                        // unlike the nullable text and number columns that follow.
                        noteRecord.id = statement.getLong(idIndex);
                        noteRecord.uid = statement.isNull(uidIndex) ? null : statement.getText(uidIndex);
                        noteRecord.date = statement.getLong(dateIndex);
                        noteRecord.uri = statement.isNull(uriIndex) ? null : statement.getText(uriIndex);
                        noteRecord.title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                        noteRecord.tags = statement.isNull(tagsIndex) ? null : statement.getText(tagsIndex);
                        noteRecord.author = statement.isNull(authorIndex) ? null : statement.getText(authorIndex);
                        noteRecord.source = statement.isNull(sourceIndex) ? null : statement.getText(sourceIndex);
                        // wordcount stays a boxed Long so that a NULL column can be told apart
                        // from a count of zero.
                        noteRecord.wordcount = statement.isNull(wordcountIndex) ? null : Long.valueOf(statement.getLong(wordcountIndex));
                        noteRecord.content = statement.isNull(contentIndex) ? null : statement.getText(contentIndex);
                        noteRecord.modifiedDate = statement.isNull(modifiedDateIndex) ? null : statement.getText(modifiedDateIndex);
                        noteRecord.accessedDate = statement.getLong(accessedDateIndex);
                        noteRecord.origFilename = statement.isNull(origFilenameIndex) ? null : statement.getText(origFilenameIndex);
                        noteRecord.relativeFilename = statement.isNull(relativeFilenameIndex) ? null : statement.getText(relativeFilenameIndex);
                        noteRecord.subfolder = statement.isNull(subfolderIndex) ? null : statement.getText(subfolderIndex);
                        // The backlinks JSON text, or null when the column is NULL, is handed to
                        // StringListJsonConverter to build the list.
                        noteRecord.backlinks = StringListJsonConverter.fromJson(statement.isNull(backlinksIndex) ? null : statement.getText(backlinksIndex));
                        // accessed is read as a long and narrowed to int; a NULL column gives a
                        // null Integer.
                        noteRecord.accessed = statement.isNull(accessedIndex) ? null : Integer.valueOf((int) statement.getLong(accessedIndex));
                        Integer num = null;
                        if (!statement.isNull(bookmarkIndex)) {
                            num = Integer.valueOf((int) statement.getLong(bookmarkIndex));
                        }
                        // A null bookmark stays null rather than false, and any nonzero
                        // value counts as true.
                        noteRecord.bookmark = num == null ? null : Boolean.valueOf(num.intValue() != 0);
                        if (!statement.isNull(typeIndex)) {
                            noteType = statement.getText(typeIndex);
                        }
                        noteRecord.setNoteType(noteType);
                        // encrypted is read as a non-null flag: 0 maps to false, and any other
                        // value, such as 1 or 2, maps to true.
                        noteRecord.encrypted = ((int) statement.getLong(encryptedIndex)) != 0;
                        return noteRecord;
                    }
                    // When no row matches, the method returns null, so callers must handle a
                    // missing note.
                    return null;
                } finally {
                    // Closing in finally releases the statement on both return paths and when a
                    // read throws.
                    statement.close();
                }
            }
            // The caller's SQL is used as given, and the query's binding function runs on the statement before any
            // row is read.
            default: {
                // Any kind other than 0 lands here, and the argument must then be a RoomRawQuery.
                androidx.room.RoomRawQuery query = (androidx.room.RoomRawQuery) this.argument;
                String sql = query.getSql();
                androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) obj).prepare(sql);
                query.getBindingFunction().invoke(statement);
                try {
                    // The raw query must select all sixteen named columns, or
                    // getColumnIndexOrThrow fails on the first missing one before any row is
                    // mapped.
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
                    ArrayList arrayList = new ArrayList();
                    // Each step yields one RepositoryModel, so the list keeps the query's row
                    // order; a query with no rows returns an empty list.
                    while (statement.step()) {
                        RepositoryModel repositoryModel = new RepositoryModel();
                        repositoryModel.setTitle(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                        repositoryModel.setLabel(statement.isNull(labelIndex) ? null : statement.getText(labelIndex));
                        repositoryModel.setUri(statement.isNull(uriIndex) ? null : statement.getText(uriIndex));
                        repositoryModel.setDefaultText(statement.isNull(defaultTextIndex) ? null : statement.getText(defaultTextIndex));
                        repositoryModel.setDateFormat(statement.isNull(dateFormatIndex) ? null : statement.getText(dateFormatIndex));
                        repositoryModel.setUidRegex(statement.isNull(uidRegexIndex) ? null : statement.getText(uidRegexIndex));
                        // From here on, some column names differ from setter names: extension sets
                        // the default extension, syncMethod the sync mechanism and titleOrder the
                        // title parse order. Renaming either side must keep this pairing.
                        repositoryModel.setDefaultExtension(statement.isNull(extensionIndex) ? null : statement.getText(extensionIndex));
                        repositoryModel.setSyncMechanism(statement.isNull(syncMethodIndex) ? null : statement.getText(syncMethodIndex));
                        repositoryModel.setEncryptionMethod(statement.isNull(encryptionMethodIndex) ? null : statement.getText(encryptionMethodIndex));
                        repositoryModel.setTitleParseOrder(statement.isNull(titleOrderIndex) ? null : statement.getText(titleOrderIndex));
                        repositoryModel.setMediaLocation(statement.isNull(mediaLocationIndex) ? null : statement.getText(mediaLocationIndex));
                        // hidden is read without a NULL check; 0 gives false and any nonzero value
                        // gives true.
                        repositoryModel.setHidden(((int) statement.getLong(hiddenIndex)) != 0);
                        repositoryModel.setBibTex(statement.isNull(bibtexIndex) ? null : statement.getText(bibtexIndex));
                        repositoryModel.setBibTexFormat(statement.isNull(bibtexFormatIndex) ? null : statement.getText(bibtexFormatIndex));
                        repositoryModel.setDrawable(statement.isNull(drawableIndex) ? null : statement.getText(drawableIndex));
                        // The id column is read as a long and narrowed to int for setId.
                        repositoryModel.setId((int) statement.getLong(idIndex));
                        arrayList.add(repositoryModel);
                    }
                    return arrayList;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
