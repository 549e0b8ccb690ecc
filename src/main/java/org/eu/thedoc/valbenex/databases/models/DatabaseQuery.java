package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

/**
 * Runs one read on a connection. Kind 0 looks up a single note by relative filename. Any other
 * kind lists repository rows from a query the caller supplies.
 */
public final class DatabaseQuery implements pe.l_2 {
    public final int kind;
    public final Object argument;

    public DatabaseQuery(Object obj, int kind) {
        this.kind = kind;
        this.argument = obj;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        switch (this.kind) {
            case 0: {
                String relativeFilename = (String) this.argument;
                // ORDER BY id LIMIT 1 makes the lowest id win when several notes share a relative
                // filename.
                i2.c_2 statement = ((i2.a_2) obj).N0("SELECT * FROM notemodel WHERE relative_filename = (?) ORDER BY id LIMIT 1");
                try {
                    // A null filename takes its own branch. In SQL, = NULL is never true, so it
                    // matches no row and the method returns null.
                    if (relativeFilename == null) {
                        statement.m(1);
                    } else {
                        statement.I(1, relativeFilename);
                    }
                    int idIndex = af.d_2.d(statement, "id");
                    int uidIndex = af.d_2.d(statement, "uid");
                    int dateIndex = af.d_2.d(statement, "date");
                    int uriIndex = af.d_2.d(statement, "URI");
                    int titleIndex = af.d_2.d(statement, "title");
                    int tagsIndex = af.d_2.d(statement, "tags");
                    int authorIndex = af.d_2.d(statement, "author");
                    int sourceIndex = af.d_2.d(statement, "source");
                    int wordcountIndex = af.d_2.d(statement, "wordcount");
                    int contentIndex = af.d_2.d(statement, "content");
                    int modifiedDateIndex = af.d_2.d(statement, "modified_date");
                    int accessedDateIndex = af.d_2.d(statement, "accessed_date");
                    int origFilenameIndex = af.d_2.d(statement, "orig_filename");
                    int relativeFilenameIndex = af.d_2.d(statement, "relative_filename");
                    int subfolderIndex = af.d_2.d(statement, "subfolder");
                    int backlinksIndex = af.d_2.d(statement, "backlinks");
                    int accessedIndex = af.d_2.d(statement, "accessed");
                    int bookmarkIndex = af.d_2.d(statement, "bookmark");
                    int typeIndex = af.d_2.d(statement, "type");
                    int encryptedIndex = af.d_2.d(statement, "encrypted");
                    String noteType = null;
                    // Only the first row is read, and no row at all gives null.
                    if (statement.H0()) {
                        NoteRecord noteRecord = new NoteRecord();
                        noteRecord.rowId = (long) statement.getLong(idIndex);
                        noteRecord.uid = statement.isNull(uidIndex) ? null : statement.i0(uidIndex);
                        noteRecord.lastModified = statement.getLong(dateIndex);
                        // Columns map by the names shown: URI fills subtitle, source fills
                        // summary, wordcount fills timestamp, modified_date fills revision and
                        // accessed_date fills length.
                        noteRecord.subtitle = statement.isNull(uriIndex) ? null : statement.i0(uriIndex);
                        noteRecord.title = statement.isNull(titleIndex) ? null : statement.i0(titleIndex);
                        noteRecord.tags = statement.isNull(tagsIndex) ? null : statement.i0(tagsIndex);
                        noteRecord.authors = statement.isNull(authorIndex) ? null : statement.i0(authorIndex);
                        noteRecord.summary = statement.isNull(sourceIndex) ? null : statement.i0(sourceIndex);
                        noteRecord.timestamp = statement.isNull(wordcountIndex) ? null : Long.valueOf(statement.getLong(wordcountIndex));
                        noteRecord.content = statement.isNull(contentIndex) ? null : statement.i0(contentIndex);
                        noteRecord.revision = statement.isNull(modifiedDateIndex) ? null : statement.i0(modifiedDateIndex);
                        noteRecord.length = statement.getLong(accessedDateIndex);
                        noteRecord.fileName = statement.isNull(origFilenameIndex) ? null : statement.i0(origFilenameIndex);
                        noteRecord.filePath = statement.isNull(relativeFilenameIndex) ? null : statement.i0(relativeFilenameIndex);
                        noteRecord.folder = statement.isNull(subfolderIndex) ? null : statement.i0(subfolderIndex);
                        noteRecord.tagList = StringListJsonConverter.fromString(statement.isNull(backlinksIndex) ? null : statement.i0(backlinksIndex));
                        // The long is cast to int, so values outside int range wrap.
                        noteRecord.priority = statement.isNull(accessedIndex) ? null : Integer.valueOf((int) statement.getLong(accessedIndex));
                        Integer num = null;
                        if (!statement.isNull(bookmarkIndex)) {
                            num = Integer.valueOf((int) statement.getLong(bookmarkIndex));
                        }
                        // A null bookmark leaves pinned null rather than false, and any nonzero
                        // value counts as true.
                        noteRecord.pinned = num == null ? null : Boolean.valueOf(num.intValue() != 0);
                        if (!statement.isNull(typeIndex)) {
                            noteType = statement.i0(typeIndex);
                        }
                        // noteType stays null when the type column is null, and it is still passed
                        // to setNoteType.
                        noteRecord.setNoteType(noteType);
                        // A nonzero encrypted value sets local.
                        noteRecord.local = ((int) statement.getLong(encryptedIndex)) != 0;
                        return noteRecord;
                    }
                    return null;
                } finally {
                    statement.close();
                }
            }
            // The caller's SQL is used as given, and query.b.h runs on the statement before any
            // row is read.
            default: {
                y1.l0_2 query = (y1.l0_2) this.argument;
                String sql = query.a;
                i2.c_2 statement = ((i2.a_2) obj).N0(sql);
                query.b.h(statement);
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
                    ArrayList arrayList = new ArrayList();
                    // Each row becomes one RepositoryModel. No rows gives an empty list, never
                    // null.
                    while (statement.H0()) {
                        RepositoryModel repositoryModel = new RepositoryModel();
                        repositoryModel.setTitle(statement.isNull(titleIndex) ? null : statement.i0(titleIndex));
                        repositoryModel.setLabel(statement.isNull(labelIndex) ? null : statement.i0(labelIndex));
                        repositoryModel.setUri(statement.isNull(uriIndex) ? null : statement.i0(uriIndex));
                        repositoryModel.setDefaultText(statement.isNull(defaultTextIndex) ? null : statement.i0(defaultTextIndex));
                        repositoryModel.setDateFormat(statement.isNull(dateFormatIndex) ? null : statement.i0(dateFormatIndex));
                        repositoryModel.setUidRegex(statement.isNull(uidRegexIndex) ? null : statement.i0(uidRegexIndex));
                        repositoryModel.setDefaultExtension(statement.isNull(extensionIndex) ? null : statement.i0(extensionIndex));
                        repositoryModel.setSyncMechanism(statement.isNull(syncMethodIndex) ? null : statement.i0(syncMethodIndex));
                        repositoryModel.setEncryptionMethod(statement.isNull(encryptionMethodIndex) ? null : statement.i0(encryptionMethodIndex));
                        repositoryModel.setTitleParseOrder(statement.isNull(titleOrderIndex) ? null : statement.i0(titleOrderIndex));
                        repositoryModel.setMediaLocation(statement.isNull(mediaLocationIndex) ? null : statement.i0(mediaLocationIndex));
                        // A nonzero hidden value means true.
                        repositoryModel.setHidden(((int) statement.getLong(hiddenIndex)) != 0);
                        repositoryModel.setBibTex(statement.isNull(bibtexIndex) ? null : statement.i0(bibtexIndex));
                        repositoryModel.setBibTexFormat(statement.isNull(bibtexFormatIndex) ? null : statement.i0(bibtexFormatIndex));
                        repositoryModel.setDrawable(statement.isNull(drawableIndex) ? null : statement.i0(drawableIndex));
                        // id is narrowed from long to int.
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
