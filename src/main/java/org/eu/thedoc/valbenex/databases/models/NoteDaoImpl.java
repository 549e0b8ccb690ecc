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
public final class NoteDaoImpl implements NoteModelDao2 {
    public final AppDatabase_Impl database;
    public final NoteSnippetInsertAdapter insertionAdapter;

    public NoteDaoImpl(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertionAdapter = new NoteSnippetInsertAdapter(0);
    }

    /**
     * Looks up columns by name. A column missing from the result gives index -1 and leaves that
     * field at the Note default, so narrower SELECTs such as loadByIds still map.
     */
    public static Note cursorToNoteModel(androidx.sqlite.SQLiteStatement statement) {
        boolean z;
        int j = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "id");
        int j2 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "uid");
        int j3 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "date");
        int j4 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "URI");
        int j5 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "title");
        int j6 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "tags");
        int j7 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "author");
        int j8 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "source");
        int j9 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "wordcount");
        int j10 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "content");
        int j11 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "modified_date");
        int j12 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "accessed_date");
        int j13 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "orig_filename");
        int j14 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "relative_filename");
        int j15 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "subfolder");
        int j16 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "backlinks");
        int j17 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "accessed");
        int j18 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "bookmark");
        int j19 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "type");
        int j20 = androidx.room.util.SQLiteStatementUtil.getColumnIndex(statement, "encrypted");
        Note noteModel = new Note();
        if (j != -1) {
            noteModel.id = statement.getLong(j);
        }
        // Nullable text columns become null on SQL NULL. Id, date and accessed_date are read as
        // plain longs with no null check.
        if (j2 != -1) {
            noteModel.uid = statement.isNull(j2) ? null : statement.getText(j2);
        }
        if (j3 != -1) {
            noteModel.date = statement.getLong(j3);
        }
        if (j4 != -1) {
            noteModel.uri = statement.isNull(j4) ? null : statement.getText(j4);
        }
        if (j5 != -1) {
            noteModel.title = statement.isNull(j5) ? null : statement.getText(j5);
        }
        if (j6 != -1) {
            noteModel.tags = statement.isNull(j6) ? null : statement.getText(j6);
        }
        if (j7 != -1) {
            noteModel.author = statement.isNull(j7) ? null : statement.getText(j7);
        }
        if (j8 != -1) {
            noteModel.source = statement.isNull(j8) ? null : statement.getText(j8);
        }
        if (j9 != -1) {
            noteModel.wordcount = statement.isNull(j9) ? null : Long.valueOf(statement.getLong(j9));
        }
        if (j10 != -1) {
            noteModel.content = statement.isNull(j10) ? null : statement.getText(j10);
        }
        if (j11 != -1) {
            noteModel.modifiedDate = statement.isNull(j11) ? null : statement.getText(j11);
        }
        if (j12 != -1) {
            noteModel.accessedDate = statement.getLong(j12);
        }
        if (j13 != -1) {
            noteModel.origFilename = statement.isNull(j13) ? null : statement.getText(j13);
        }
        if (j14 != -1) {
            noteModel.relativeFilename = statement.isNull(j14) ? null : statement.getText(j14);
        }
        if (j15 != -1) {
            noteModel.subfolder = statement.isNull(j15) ? null : statement.getText(j15);
        }
        // Backlinks are stored as JSON text; a NULL column is still passed to the converter, as
        // null.
        if (j16 != -1) {
            noteModel.backlinks = StringListJsonConverter.fromJson(statement.isNull(j16) ? null : statement.getText(j16));
        }
        // Narrowed to int by a cast, so values outside int range wrap.
        if (j17 != -1) {
            noteModel.accessed = statement.isNull(j17) ? null : Integer.valueOf((int) statement.getLong(j17));
        }
        // Bookmark is stored as an integer: NULL stays null, 0 is false and any other value is
        // true.
        if (j18 != -1) {
            Integer valueOf = statement.isNull(j18) ? null : Integer.valueOf((int) statement.getLong(j18));
            noteModel.bookmark = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
        }
        if (j19 != -1) {
            noteModel.setNoteType(statement.isNull(j19) ? null : statement.getText(j19));
        }
        // Encrypted is a primitive; any nonzero value counts as true.
        if (j20 != -1) {
            if (((int) statement.getLong(j20)) != 0) {
                z = true;
            } else {
                z = false;
            }
            noteModel.encrypted = z;
        }
        return noteModel;
    }

    @Override
    public List getAllNotes() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> readNotes(connection, "SELECT * FROM notemodel"));
    }

    @Override
    public List<String> getAllNames() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> readTexts(connection, "SELECT orig_filename FROM notemodel"));
    }

    @Override
    public List<Integer> findIds(String str, String str2) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteSearchQuery(str, str2));
    }

    @Override
    public List<String> getAllUris() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new org.eu.thedoc.markdown.models.ThemeMaintenanceFunction(1));
    }

    @Override
    public List<String> getNamesBySubfolder(String str) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> readTexts(connection, "SELECT orig_filename FROM notemodel WHERE subfolder = ?", str));
    }

    @Override
    public List<Note> getBySubfolder(String str) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteModelsBySubfolder(str));
    }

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
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new NoteByRelativeFilenameQuery2(str));
    }

    @Override
    public List<NoteDateInfo> getAllTags() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new ModelQueryByType(1));
    }

    @Override
    public List findBacklinks(String str) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new app.notes2.QueryFunction(str, 1));
    }

    @Override
    public boolean existsById(long j) {
        return ((Boolean) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new NoteExistsQuery(j))).booleanValue();
    }

    @Override
    public int count() {
        return androidx.room.util.DBUtil.performBlocking(this.database, true, false, connection -> (int) readCount(connection, "SELECT COUNT(id) FROM notemodel")).intValue();
    }

    @Override
    public int countByTitle(String str) {
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new org.eu.thedoc.bibtex.databases.models.NoteCountQuery(str, 1))).intValue();
    }

    @Override
    public int deleteByUri(String str) {
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, new DeleteNoteByUriAction(str))).intValue();
    }

    /**
     * Reads the SQL text from the raw query once. The same string goes to both the runner and the
     * statement holder, whose binder reuses the query's arguments.
     */
    @Override
    public Note findByQuery(androidx.sqlite.db.SupportSQLiteQuery supportQuery) {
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
    public Note getById(long j) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteByIdQuery(j));
    }

    @Override
    public Note findById(long j) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new NoteByDateQuery(j));
    }

    @Override
    public Note findByOrigFilename(String str) {
        return androidx.room.util.DBUtil.performBlocking(this.database, true, true, connection -> firstNote(readNotes(connection, "SELECT * FROM notemodel WHERE orig_filename = ? LIMIT 1", str)));
    }

    @Override
    public Note findByName(String str) {
        return (Note) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new DatabaseQuery(str, 0));
    }

    /**
     * The observer is registered on the notemodel table only.
     */
    @Override
    public androidx.lifecycle.LiveData observeAll() {
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notemodel"}, true, new RecentNotesQuery());
    }

    @Override
    public List<Note> getRecent() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new RecentNotesQuery2());
    }

    public List<String> getAllSubfolders() {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new TagsQuery());
    }

    @Override
    public long getMaxId() {
        return ((Long) androidx.room.util.DBUtil.performBlocking(this.database, true, false, new org.eu.thedoc.bibtex.databases.models.MetadataQuery(1))).longValue();
    }

    /**
     * Full-text MATCH over content, 100 rows per call from offset i; i = 200 returns matches 201
     * to 300.
     */
    @Override
    public Cursor getCursor(int i, String str) {
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT content FROM notemodel_fts WHERE content MATCH (?) LIMIT (?) OFFSET (?)", 3);
        query.bindString(1, str);
        query.bindLong(2, 100);
        query.bindLong(3, i);
        return this.database.query(query);
    }

    /**
     * Content is cut to its first 50 characters. The placeholder count is the list size, or 1 for
     * a null list, and IdListBinder binds the same list.
     */
    @Override
    public NoteFlow getByIds(List list) {
        StringBuilder builder = new StringBuilder(" SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid,  notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n         notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n         notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n         notemodel.encrypted, notemodel.type\n FROM notemodel\n WHERE id in (");
        androidx.room.util.StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        builder.append(")");
        builder.append("\n");
        return new NoteFlow(this, new androidx.room.RoomRawQuery(builder.toString(), new IdListBinder(list)), this.database, new String[]{"notemodel"});
    }

    /**
     * Like every write in this class, passes false as the first flag.
     */
    @Override
    public long insertNote(Note noteModel) {
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, connection -> insertionAdapter.insertAndReturnId(connection, noteModel)).longValue();
    }

    @Override
    public long[] insertAll(ArrayList<Note> arrayList) {
        return androidx.room.util.DBUtil.performBlocking(this.database, false, true, connection -> insertionAdapter.insertAndReturnIdsArray(connection, arrayList));
    }

    @Override
    public void deleteById(long j) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new ClearNoteContentCallable(j));
    }

    /**
     * Builds the IN list as loadByIds does, with one slot per URI, or 1 for a null list.
     */
    @Override
    public void deleteByUris(List<String> list) {
        StringBuilder builder = new StringBuilder("DELETE FROM notemodel WHERE URI IN (");
        androidx.room.util.StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        builder.append(")");
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new ListArgsExecutor(1, builder.toString(), list));
    }

    @Override
    public void updateAccessed(long j) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new IncrementAccessCountAction(j));
    }

    @Override
    public void setBookmark(long j, boolean z) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new NoteBookmarkUpdate(j, z));
    }

    @Override
    public void updateAccessedDate(long j, long j2) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new NoteAccessedDateUpdater(j2, j));
    }

    /**
     * The offset counts rows and each page holds up to 1500, so stepping by 1500 walks all rows.
     */
    @Override
    public List getPage(int i) {
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, true, new FtsPageQuery(i));
    }

    /**
     * Wraps the bound raw query in CloseConnectionFunction and observes the NoteModel table.
     */
    @Override
    public NoteModelFlow observe(androidx.sqlite.db.SupportSQLiteQuery supportQuery) {
        androidx.room.RoomSQLiteQuery roomQuery = androidx.room.RoomSQLiteQuery.copyFrom(supportQuery);
        String sql = roomQuery.getSql();
        androidx.room.RoomRawQuery rawQuery = new androidx.room.RoomRawQuery(sql, new KeyModelListQuery(roomQuery, 1));
        return new NoteModelFlow(this, new androidx.room.RoomRawQuery(sql, new CloseConnectionFunction(rawQuery)), this.database, new String[]{"NoteModel"});
    }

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

    static Note firstNote(List<Note> notes) {
        return notes.isEmpty() ? null : notes.get(0);
    }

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

    static long readCount(androidx.sqlite.SQLiteConnection connection, String sql) {
        androidx.sqlite.SQLiteStatement statement = connection.prepare(sql);
        try {
            return statement.step() ? statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }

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
