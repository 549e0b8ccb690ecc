package org.eu.thedoc.valbenex.databases.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;
import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

/**
 * Every call runs its callback through f2.b_2.f with the database and two flags, then casts the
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
    public static Note cursorToNoteModel(i2.c_2 statement) {
        boolean z;
        int j = af.d_2.a(statement, "id");
        int j2 = af.d_2.a(statement, "uid");
        int j3 = af.d_2.a(statement, "date");
        int j4 = af.d_2.a(statement, "URI");
        int j5 = af.d_2.a(statement, "title");
        int j6 = af.d_2.a(statement, "tags");
        int j7 = af.d_2.a(statement, "author");
        int j8 = af.d_2.a(statement, "source");
        int j9 = af.d_2.a(statement, "wordcount");
        int j10 = af.d_2.a(statement, "content");
        int j11 = af.d_2.a(statement, "modified_date");
        int j12 = af.d_2.a(statement, "accessed_date");
        int j13 = af.d_2.a(statement, "orig_filename");
        int j14 = af.d_2.a(statement, "relative_filename");
        int j15 = af.d_2.a(statement, "subfolder");
        int j16 = af.d_2.a(statement, "backlinks");
        int j17 = af.d_2.a(statement, "accessed");
        int j18 = af.d_2.a(statement, "bookmark");
        int j19 = af.d_2.a(statement, "type");
        int j20 = af.d_2.a(statement, "encrypted");
        Note noteModel = new Note();
        if (j != -1) {
            noteModel.id = statement.getLong(j);
        }
        // Nullable text columns become null on SQL NULL. Id, date and accessed_date are read as
        // plain longs with no null check.
        if (j2 != -1) {
            noteModel.uid = statement.isNull(j2) ? null : statement.i0(j2);
        }
        if (j3 != -1) {
            noteModel.date = statement.getLong(j3);
        }
        if (j4 != -1) {
            noteModel.uri = statement.isNull(j4) ? null : statement.i0(j4);
        }
        if (j5 != -1) {
            noteModel.title = statement.isNull(j5) ? null : statement.i0(j5);
        }
        if (j6 != -1) {
            noteModel.tags = statement.isNull(j6) ? null : statement.i0(j6);
        }
        if (j7 != -1) {
            noteModel.author = statement.isNull(j7) ? null : statement.i0(j7);
        }
        if (j8 != -1) {
            noteModel.source = statement.isNull(j8) ? null : statement.i0(j8);
        }
        if (j9 != -1) {
            noteModel.wordcount = statement.isNull(j9) ? null : Long.valueOf(statement.getLong(j9));
        }
        if (j10 != -1) {
            noteModel.content = statement.isNull(j10) ? null : statement.i0(j10);
        }
        if (j11 != -1) {
            noteModel.modifiedDate = statement.isNull(j11) ? null : statement.i0(j11);
        }
        if (j12 != -1) {
            noteModel.accessedDate = statement.getLong(j12);
        }
        if (j13 != -1) {
            noteModel.origFilename = statement.isNull(j13) ? null : statement.i0(j13);
        }
        if (j14 != -1) {
            noteModel.relativeFilename = statement.isNull(j14) ? null : statement.i0(j14);
        }
        if (j15 != -1) {
            noteModel.subfolder = statement.isNull(j15) ? null : statement.i0(j15);
        }
        // Backlinks are stored as JSON text; a NULL column is still passed to the converter, as
        // null.
        if (j16 != -1) {
            noteModel.backlinks = StringListJsonConverter.toList(statement.isNull(j16) ? null : statement.i0(j16));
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
            noteModel.setNoteType(statement.isNull(j19) ? null : statement.i0(j19));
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
        return (List) f2.b_2.f(this.database, true, true, new ep.h_2(1));
    }

    @Override
    public List<String> getAllNames() {
        return (List) f2.b_2.f(this.database, true, true, new org.eu.thedoc.markdown.models.ThemeMaintenanceFunction(1));
    }

    @Override
    public List<Integer> findIds(String str, String str2) {
        return (List) f2.b_2.f(this.database, true, true, new NoteSearchQuery(str, str2));
    }

    @Override
    public List<String> getAllUris() {
        return (List) f2.b_2.f(this.database, true, true, new ep.c_2(2));
    }

    @Override
    public List<String> getNamesBySubfolder(String str) {
        return (List) f2.b_2.f(this.database, true, true, new hs.k2_2(str, 1));
    }

    @Override
    public List<Note> getBySubfolder(String str) {
        return (List) f2.b_2.f(this.database, true, true, new NoteModelsBySubfolder(str));
    }

    @Override
    public Note findByTitle(String str) {
        return (Note) f2.b_2.f(this.database, true, true, new NoteByRelativeFilenameQuery2(str));
    }

    @Override
    public Note findByFilename(String str) {
        return (Note) f2.b_2.f(this.database, true, true, new NoteByUidQuery(str));
    }

    @Override
    public Note findNote(String str) {
        return (Note) f2.b_2.f(this.database, true, true, new SingleNoteQuery(str));
    }

    @Override
    public Note findByRelativePath(String str) {
        return (Note) f2.b_2.f(this.database, true, false, new NoteByUriQuery(str));
    }

    @Override
    public List<NoteDateInfo> getAllTags() {
        return (List) f2.b_2.f(this.database, true, false, new ModelQueryByType(1));
    }

    @Override
    public List findBacklinks(String str) {
        return (List) f2.b_2.f(this.database, true, true, new NoteUriByFolderQuery(str));
    }

    @Override
    public boolean existsById(long j) {
        return ((Boolean) f2.b_2.f(this.database, true, false, new NoteExistsQuery(j))).booleanValue();
    }

    @Override
    public int count() {
        return ((Integer) f2.b_2.f(this.database, true, false, new d.q0_2(1))).intValue();
    }

    @Override
    public int countByTitle(String str) {
        return ((Integer) f2.b_2.f(this.database, true, false, new org.eu.thedoc.bibtex.databases.models.NoteCountQuery(str, 1))).intValue();
    }

    @Override
    public int countBySubfolder(String str) {
        return ((Integer) f2.b_2.f(this.database, false, true, new DeleteNoteByUriAction(str))).intValue();
    }

    /**
     * Reads the SQL text from the raw query once. The same string goes to both the runner and the
     * statement holder, whose binder reuses the query's arguments.
     */
    @Override
    public Note findByQuery(j2.a_2 supportQuery) {
        y1.n0_2 roomQuery = y1.n0_2.e(supportQuery);
        String sql = roomQuery.b();
        KeyModelListQuery binder = new KeyModelListQuery(roomQuery, 1);
        return (Note) f2.b_2.f(this.database, true, true, new DbActionRunner(this, sql, new y1.l0_2(sql, binder)));
    }

    @Override
    public Note findByUid(String str) {
        return (Note) f2.b_2.f(this.database, true, true, new FindByUriCallable(str, 0));
    }

    @Override
    public Note getById(long j) {
        return (Note) f2.b_2.f(this.database, true, true, new NoteByIdQuery(j));
    }

    @Override
    public Note findByIdOrNull(long j) {
        return (Note) f2.b_2.f(this.database, true, true, new NoteByDateQuery(j));
    }

    @Override
    public Note findByOrigFilename(String str) {
        return (Note) f2.b_2.f(this.database, true, true, new j3.q_2(str, 1));
    }

    @Override
    public Note findByName(String str) {
        return (Note) f2.b_2.f(this.database, true, false, new NoteByNameQuery(str, 0));
    }

    /**
     * The observer is registered on the notemodel table only.
     */
    @Override
    public y1.g0_2 getTagDao() {
        return this.database.j().b(new String[]{"notemodel"}, true, new RecentNotesQuery());
    }

    @Override
    public List<Note> getRecent() {
        return (List) f2.b_2.f(this.database, true, false, new RecentNotesQuery2());
    }

    @Override
    public List<String> getAllSubfolders() {
        return (List) f2.b_2.f(this.database, true, true, new TagsQuery());
    }

    @Override
    public long getMaxId() {
        return ((Long) f2.b_2.f(this.database, true, false, new org.eu.thedoc.bibtex.databases.models.MetadataQuery(1))).longValue();
    }

    /**
     * Full-text MATCH over content, 100 rows per call from offset i; i = 200 returns matches 201
     * to 300.
     */
    @Override
    public Cursor queryCursor(int i, String str) {
        y1.n0_2 query = y1.n0_2.a_2.a(3, "SELECT content FROM notemodel_fts WHERE content MATCH (?) LIMIT (?) OFFSET (?)");
        query.x(1, str);
        query.k(2, 100);
        query.k(3, i);
        return this.database.s(query);
    }

    /**
     * Content is cut to its first 50 characters. The placeholder count is the list size, or 1 for
     * a null list, and IdListBinder binds the same list.
     */
    @Override
    public NoteFlow loadByIds(List list) {
        StringBuilder builder = e5.t_2.e(" SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid,  notemodel.URI, notemodel.tags, notemodel.author, notemodel.source,\n         notemodel.wordcount, SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date,\n         notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks, notemodel.accessed, notemodel.bookmark,\n         notemodel.encrypted, notemodel.type\n FROM notemodel\n WHERE id in (");
        bf.s0_2.a(builder, list == null ? 1 : list.size());
        builder.append(")");
        builder.append("\n");
        return new NoteFlow(this, new y1.l0_2(builder.toString(), new IdListBinder(list)), this.database, new String[]{"notemodel"});
    }

    /**
     * Like every write in this class, passes false as the first flag.
     */
    @Override
    public long insertNote(Note noteModel) {
        return ((Long) f2.b_2.f(this.database, false, true, new ep.e_2(1, this, noteModel))).longValue();
    }

    @Override
    public long[] insertAll(ArrayList<Note> arrayList) {
        return (long[]) f2.b_2.f(this.database, false, true, new ep.f_2(1, this, arrayList));
    }

    @Override
    public void deleteById(long j) {
        f2.b_2.f(this.database, false, true, new ClearNoteContentCallable(j));
    }

    /**
     * Builds the IN list as loadByIds does, with one slot per URI, or 1 for a null list.
     */
    @Override
    public void deleteByUris(List<String> list) {
        StringBuilder builder = e5.t_2.e("DELETE FROM notemodel WHERE URI IN (");
        bf.s0_2.a(builder, list == null ? 1 : list.size());
        builder.append(")");
        f2.b_2.f(this.database, false, true, new ListArgsExecutor(1, builder.toString(), list));
    }

    @Override
    public void markAccessed(long j) {
        f2.b_2.f(this.database, false, true, new IncrementAccessCountAction(j));
    }

    @Override
    public void setBookmark(long j, boolean z) {
        f2.b_2.f(this.database, false, true, new NoteBookmarkUpdate(j, z));
    }

    @Override
    public void moveToFolder(long j, long j2) {
        f2.b_2.f(this.database, false, true, new NoteAccessedDateUpdater(j2, j));
    }

    /**
     * The offset counts rows and each page holds up to 1500, so stepping by 1500 walks all rows.
     */
    @Override
    public List getPage(int i) {
        return (List) f2.b_2.f(this.database, true, true, new FtsPageQuery(i));
    }

    /**
     * Wraps the bound raw query in CloseConnectionFunction and observes the NoteModel table.
     */
    @Override
    public NoteModelFlow observeQuery(j2.a_2 supportQuery) {
        y1.n0_2 roomQuery = y1.n0_2.e(supportQuery);
        String sql = roomQuery.b();
        y1.l0_2 rawQuery = new y1.l0_2(sql, new KeyModelListQuery(roomQuery, 1));
        return new NoteModelFlow(this, new y1.l0_2(sql, new CloseConnectionFunction(rawQuery)), this.database, new String[]{"NoteModel"});
    }
}
