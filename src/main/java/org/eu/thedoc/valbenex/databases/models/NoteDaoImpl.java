/*
 * Answers note queries against the notemodel table and its notemodel_fts full-text table, and
 * turns result rows into Note objects. Most methods hand a callback to DBUtil.performBlocking,
 * with true as the read-only flag for reads and false for writes; the second flag chooses whether
 * the block runs in a transaction. The callbacks prepare a statement, bind arguments, step through
 * the rows and close the statement in a finally block. cursorToNoteModel finds each column by
 * name, so one mapper serves SELECT * and narrower projections. getCursor, getByIds, observe and
 * observeAll instead return a Cursor, LiveData or flow objects.
 */
package org.eu.thedoc.valbenex.databases.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;
import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

/**
 * Every call runs its callback through androidx.room.util.DBUtil.f with the database and two flags, then casts the
 * untyped result to the declared return type.
 */
public final class NoteDaoImpl implements NoteDao {
    /**
     * Used by every blocking call, by getCursor's direct query, and by the invalidation tracker
     * behind observeAll.
     */
    public final AppDatabase_Impl database;
    /**
     * Shared by insertNote and insertAll, and built once in the constructor.
     */
    public final NoteSnippetInsertAdapter insertionAdapter;

    public NoteDaoImpl(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertionAdapter = new NoteSnippetInsertAdapter(0);
    }

    /**
     * Fills a new Note from the statement's current row. Each index is looked up by column name
     * and is -1 when the query did not select that column, in which case the field keeps the value
     * new Note() gave it.
     */
    public static Note cursorToNoteModel(androidx.sqlite.SQLiteStatement statement) {
        boolean encrypted;
        int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "id");
        int uidIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "uid");
        int dateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "date");
        int uriIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "URI");
        int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "title");
        int tagsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "tags");
        int authorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "author");
        int sourceIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "source");
        int wordcountIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "wordcount");
        int contentIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "content");
        int modifiedDateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "modified_date");
        int accessedDateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "accessed_date");
        int origFilenameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "orig_filename");
        int relativeFilenameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "relative_filename");
        int subfolderIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "subfolder");
        int backlinksIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "backlinks");
        int accessedIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "accessed");
        int bookmarkIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "bookmark");
        int typeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "type");
        int encryptedIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "encrypted");
        Note noteModel = new Note();
        // id, date and accessed_date are read with getLong and no null check, while the boxed
        // fields below turn SQL NULL into Java null.
        if (idIndex != -1) {
            noteModel.id = statement.getLong(idIndex);
        }
        if (uidIndex != -1) {
            noteModel.uid = statement.isNull(uidIndex) ? null : statement.getText(uidIndex);
        }
        if (dateIndex != -1) {
            noteModel.date = statement.getLong(dateIndex);
        }
        if (uriIndex != -1) {
            noteModel.uri = statement.isNull(uriIndex) ? null : statement.getText(uriIndex);
        }
        if (titleIndex != -1) {
            noteModel.title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
        }
        if (tagsIndex != -1) {
            noteModel.tags = statement.isNull(tagsIndex) ? null : statement.getText(tagsIndex);
        }
        if (authorIndex != -1) {
            noteModel.author = statement.isNull(authorIndex) ? null : statement.getText(authorIndex);
        }
        if (sourceIndex != -1) {
            noteModel.source = statement.isNull(sourceIndex) ? null : statement.getText(sourceIndex);
        }
        if (wordcountIndex != -1) {
            // wordcount stays a boxed Long, so a NULL column remains null instead of becoming 0.
            noteModel.wordcount = statement.isNull(wordcountIndex) ? null : Long.valueOf(statement.getLong(wordcountIndex));
        }
        if (contentIndex != -1) {
            noteModel.content = statement.isNull(contentIndex) ? null : statement.getText(contentIndex);
        }
        if (modifiedDateIndex != -1) {
            noteModel.modifiedDate = statement.isNull(modifiedDateIndex) ? null : statement.getText(modifiedDateIndex);
        }
        if (accessedDateIndex != -1) {
            noteModel.accessedDate = statement.getLong(accessedDateIndex);
        }
        if (origFilenameIndex != -1) {
            noteModel.origFilename = statement.isNull(origFilenameIndex) ? null : statement.getText(origFilenameIndex);
        }
        if (relativeFilenameIndex != -1) {
            noteModel.relativeFilename = statement.isNull(relativeFilenameIndex) ? null : statement.getText(relativeFilenameIndex);
        }
        if (subfolderIndex != -1) {
            noteModel.subfolder = statement.isNull(subfolderIndex) ? null : statement.getText(subfolderIndex);
        }
        if (backlinksIndex != -1) {
            // backlinks is stored as JSON text and converted to a list by StringListJsonConverter;
            // a NULL column passes null to the converter.
            noteModel.backlinks = StringListJsonConverter.fromJson(statement.isNull(backlinksIndex) ? null : statement.getText(backlinksIndex));
        }
        if (accessedIndex != -1) {
            // accessed is narrowed from long to int by a cast.
            noteModel.accessed = statement.isNull(accessedIndex) ? null : Integer.valueOf((int) statement.getLong(accessedIndex));
        }
        if (bookmarkIndex != -1) {
            // bookmark is stored as an integer: NULL stays null, 0 becomes false, and any other
            // value, such as 1 or 2, becomes true.
            Integer bookmarkValue = statement.isNull(bookmarkIndex) ? null : Integer.valueOf((int) statement.getLong(bookmarkIndex));
            noteModel.bookmark = bookmarkValue == null ? null : Boolean.valueOf(bookmarkValue.intValue() != 0);
        }
        if (typeIndex != -1) {
            noteModel.setNoteType(statement.isNull(typeIndex) ? null : statement.getText(typeIndex));
        }
        if (encryptedIndex != -1) {
            // encrypted is a primitive boolean with no null branch: any nonzero value gives true,
            // 0 gives false.
            if (((int) statement.getLong(encryptedIndex)) != 0) {
                encrypted = true;
            } else {
                encrypted = false;
            }
            noteModel.encrypted = encrypted;
        }
        return noteModel;
    }

    /**
     * Reads every row with all columns, including full content, through cursorToNoteModel.
     */
    @Override
    public List getAllNotes() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> readNotes(connection, "SELECT * FROM notemodel"));
    }

    /**
     * Returns one entry per row, and a NULL orig_filename appears as a null entry.
     */
    @Override
    public List<String> getAllNames() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> readTexts(connection, "SELECT orig_filename FROM notemodel"));
    }

    @Override
    public List<Integer> findIds(String first, String second) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteSearchQuery(first, second));
    }

    @Override
    public List<String> getAllUris() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new org.eu.thedoc.markdown.models.ThemeMaintenanceFunction(1));
    }

    /**
     * The subfolder is bound as text, or as NULL when it is null; NULL matches no row, because =
     * never equals NULL in SQL.
     */
    @Override
    public List<String> getNamesBySubfolder(String str) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> readTexts(connection, "SELECT orig_filename FROM notemodel WHERE subfolder = ?", str));
    }

    @Override
    public List<Note> getBySubfolder(String str) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteModelsBySubfolder(str));
    }

    /**
     * LIMIT 1 together with firstNote gives the first matching note, or null when no title
     * matches.
     */
    @Override
    public Note findByTitle(String str) {
        return androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> firstNote(readNotes(connection, "SELECT * FROM notemodel WHERE title = ? LIMIT 1", str)));
    }

    @Override
    public Note findByFilename(String str) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new FindByUriCallable(str, 0));
    }

    @Override
    public Note findByUri(String str) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteByUriQuery(str));
    }

    @Override
    public Note findByRelativePath(String str) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new FullNoteByRelativeFilenameQuery(str));
    }

    @Override
    public List<NoteDateInfo> getAllTags() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new ModelQueryByType(1));
    }

    @Override
    public List findBacklinks(String str) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new app.notes.QueryFunction(str, 1));
    }

    @Override
    public boolean existsById(long id) {
        return ((Boolean) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new NoteExistsQuery(id))).booleanValue();
    }

    /**
     * COUNT always yields one row, so readCount's fallback of 0 is not reached here; the long
     * result is narrowed to int.
     */
    @Override
    public int count() {
        return androidx.room.util.DBUtil.performBlocking(this.database, true, false, connection -> (int) readCount(connection, "SELECT COUNT(id) FROM notemodel")).intValue();
    }

    @Override
    public int countByTitle(String str) {
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new org.eu.thedoc.bibtex.databases.models.NoteCountQuery(str, 1))).intValue();
    }

    /**
     * Writes pass false as the read-only flag and still run in a transaction; the Integer the
     * action returns is unboxed.
     */
    @Override
    public int deleteByUri(String str) {
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new DeleteNoteByUriAction(str))).intValue();
    }

    /**
     * Runs a caller-built query and returns its result as a Note.
     */
    @Override
    public Note findByQuery(androidx.sqlite.db.SupportSQLiteQuery supportQuery) {
        // The caller's query is copied into a RoomSQLiteQuery; its SQL text is reused, and a
        // binder built from the copy is wrapped with it into the RoomRawQuery that runs inside the
        // blocking call.
        androidx.room.RoomSQLiteQuery roomQuery = androidx.room.RoomSQLiteQuery.copyFrom(supportQuery);
        String sql = roomQuery.getSql();
        KeyModelListQuery binder = new KeyModelListQuery(roomQuery, 1);
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new DbActionRunner(this, sql, new androidx.room.RoomRawQuery(sql, binder)));
    }

    @Override
    public Note findByUid(String str) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteByUidQuery(str));
    }

    @Override
    public Note getById(long id) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteByIdQuery(id));
    }

    @Override
    public Note findById(long id) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteByDateQuery(id));
    }

    /**
     * Same first-or-null lookup as findByTitle, keyed by orig_filename.
     */
    @Override
    public Note findByOrigFilename(String str) {
        return androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> firstNote(readNotes(connection, "SELECT * FROM notemodel WHERE orig_filename = ? LIMIT 1", str)));
    }

    @Override
    public Note findByName(String str) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new DatabaseQuery(str, 0));
    }

    /**
     * Returns LiveData over notemodel; the true flag runs RecentNotesQuery in a transaction, and
     * the query is run again whenever the invalidation tracker reports a change to notemodel.
     */
    @Override
    public androidx.lifecycle.LiveData observeAll() {
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notemodel"}, true, new RecentNotesQuery());
    }

    @Override
    public List<Note> getRecent() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new MostAccessedNotesQuery());
    }

    public List<String> getAllSubfolders() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new TagsQuery());
    }

    @Override
    public long getMaxId() {
        return ((Long) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new org.eu.thedoc.bibtex.databases.models.MetadataQuery(1))).longValue();
    }

    /**
     * Full-text MATCH over content, 100 rows per call from offset; offset = 200 returns matches
     * 201 to 300.
     */
    @Override
    public Cursor getCursor(int offset, String filter) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT content FROM notemodel_fts WHERE content MATCH (?) LIMIT (?) OFFSET (?)", 3);
        // The filter is bound rather than concatenated, and SQLite reads it as full-text MATCH
        // syntax.
        query.bindString(1, filter);
        query.bindLong(2, 100);
        query.bindLong(3, offset);
        // The caller owns the returned Cursor and must close it.
        return this.database.query(query);
    }

    @Override
    public NoteFlow getByIds(List list) {
        // Selects every note column but cuts content to its first 50 characters, so notes built
        // from this query carry only a preview of their text.
        StringBuilder builder = new StringBuilder(" SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid,  notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n         notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n         notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n         notemodel.encrypted, notemodel.type\n FROM notemodel\n WHERE id in (");
        // Adds one placeholder per id, so three ids give "in (?,?,?)"; a null list still gets one
        // placeholder so the SQL stays valid.
        androidx.room.util.StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        builder.append(")");
        builder.append("\n");
        // NoteFlow receives the raw query with IdListBinder for the ids and watches the notemodel
        // table.
        return new NoteFlow(this, new androidx.room.RoomRawQuery(builder.toString(), new IdListBinder(list)), this.database, new String[]{"notemodel"});
    }

    /**
     * Inserts one note through the shared adapter and returns the long the adapter produces.
     */
    @Override
    public long insertNote(Note noteModel) {
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, connection -> insertionAdapter.insertAndReturnId(connection, noteModel)).longValue();
    }

    /**
     * The whole list goes through one blocking write call, so all its inserts run in the same
     * transaction.
     */
    @Override
    public long[] insertAll(ArrayList<Note> arrayList) {
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, connection -> insertionAdapter.insertAndReturnIdsArray(connection, arrayList));
    }

    @Override
    public void deleteById(long id) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new ClearNoteContentCallable(id));
    }

    @Override
    public void deleteByUris(List<String> list) {
        StringBuilder builder = new StringBuilder("DELETE FROM notemodel WHERE URI IN (");
        // Same placeholder rule as getByIds: one ? per URI, or a single one when the list is null.
        androidx.room.util.StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        builder.append(")");
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new ListArgsExecutor(1, builder.toString(), list));
    }

    @Override
    public void updateAccessed(long id) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new IncrementAccessCountAction(id));
    }

    @Override
    public void setBookmark(long id, boolean bookmark) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new NoteBookmarkUpdate(id, bookmark));
    }

    @Override
    public void updateAccessedDate(long id, long date) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new NoteAccessedDateUpdater(date, id));
    }

    /**
     * Delegates to FtsPageQuery, which returns 1500 rows of notemodel_fts starting at the offset.
     */
    @Override
    public List getPage(int offset) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new FtsPageQuery(offset));
    }

    /**
     * Wraps a caller-built query into a flow of notes.
     */
    @Override
    public NoteModelFlow observe(androidx.sqlite.db.SupportSQLiteQuery supportQuery) {
        // The caller's binder is wrapped twice, first into rawQuery and then by
        // CloseConnectionFunction into the RoomRawQuery that NoteModelFlow runs; the flow watches
        // the NoteModel table.
        androidx.room.RoomSQLiteQuery roomQuery = androidx.room.RoomSQLiteQuery.copyFrom(supportQuery);
        String sql = roomQuery.getSql();
        androidx.room.RoomRawQuery rawQuery = new androidx.room.RoomRawQuery(sql, new KeyModelListQuery(roomQuery, 1));
        return new NoteModelFlow(this, new androidx.room.RoomRawQuery(sql, new CloseConnectionFunction(rawQuery)), this.database, new String[]{"NoteModel"});
    }

    /**
     * Same one-column read as getAllNames, but over title and outside a transaction.
     */
    @Override
    public List<String> getAllTitles() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, connection -> readTexts(connection, "SELECT title FROM notemodel"));
    }

    // Runs a note query whose placeholders take the given texts in order; columns are found by
    // name, as in cursorToNoteModel.
    static List<Note> readNotes(androidx.sqlite.SQLiteConnection connection, String sql, String... args) {
        androidx.sqlite.SQLiteStatement statement = bind(connection.prepare(sql), args);
        try {
            List<Note> notes = new ArrayList<>();
            while (statement.step()) {
                notes.add(cursorToNoteModel(statement));
            }
            return notes;
        } finally {
            statement.close();
        }
    }

    // The same for a query that brings its own binder, such as a page of a paging source.
    static List<Note> readNotes(androidx.sqlite.SQLiteConnection connection, androidx.room.RoomRawQuery query) {
        androidx.sqlite.SQLiteStatement statement = connection.prepare(query.getSql());
        try {
            // The query's own binding function fills the placeholders before the first step.
            query.getBindingFunction().invoke(statement);
            List<Note> notes = new ArrayList<>();
            while (statement.step()) {
                notes.add(cursorToNoteModel(statement));
            }
            return notes;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns null for an empty list, otherwise its first element; paired with LIMIT 1 queries.
     */
    static Note firstNote(List<Note> notes) {
        return notes.isEmpty() ? null : notes.get(0);
    }

    /**
     * Reads only column 0 of each row as text and keeps NULL as a null entry; arguments bind as in
     * bind.
     */
    static List<String> readTexts(androidx.sqlite.SQLiteConnection connection, String sql, String... args) {
        androidx.sqlite.SQLiteStatement statement = bind(connection.prepare(sql), args);
        try {
            List<String> texts = new ArrayList<>();
            while (statement.step()) {
                texts.add(statement.isNull(0) ? null : statement.getText(0));
            }
            return texts;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns column 0 of the first row, or 0 when the query yields no row; any further rows are
     * ignored.
     */
    static long readCount(androidx.sqlite.SQLiteConnection connection, String sql) {
        androidx.sqlite.SQLiteStatement statement = connection.prepare(sql);
        try {
            return statement.step() ? statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Binds args to placeholders 1 through n in order, so args[0] fills the first ?, and a null
     * argument binds SQL NULL; with no args nothing is bound.
     */
    private static androidx.sqlite.SQLiteStatement bind(androidx.sqlite.SQLiteStatement statement, String... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindText(i + 1, args[i]);
            }
        }
        return statement;
    }
}
