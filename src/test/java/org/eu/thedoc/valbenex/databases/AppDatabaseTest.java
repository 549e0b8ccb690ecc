/*
 * Opens a workspace notes database through the app's provider and checks that it works end to end,
 * both when it is created fresh and when it is upgraded from a hand-built version 14 file. DAO
 * calls run on a worker thread through offMainThread, and count reads single numbers with raw SQL
 * next to the DAOs. The fresh-database test first fills and edits the "fresh" database off the
 * main thread. It then observes the saved searches on the main thread, so the row inserted earlier
 * must still be there. The migration tests write an old schema with plain SQLite, set its version
 * to 14 and close it, so that opening it through the provider runs the upgrade steps.
 */
package org.eu.thedoc.valbenex.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.databases.models.StringPair;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.DefaultSavedSearches;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppDatabaseProvider;

/**
 * The notes database of a workspace, opened the way the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs a body off the main thread, where the app uses its DAOs, and passes on its failure. */
    public static void offMainThread(Runnable body) throws Throwable {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get() blocks until the body finishes and wraps any throwable in an
            // ExecutionException; rethrowing the cause lets JUnit report the original assertion
            // error instead of a wrapper.
            executor.submit(body).get();
        } catch (ExecutionException e) {
            throw e.getCause();
        } finally {
            // Shut down even on failure, so each call's worker thread ends instead of lingering
            // across tests.
            executor.shutdown();
        }
    }

    /**
     * Meant only for single-value queries such as COUNT(*), which always return exactly one row,
     * so the result of moveToFirst is not checked.
     */
    private static int count(AppDatabase db, String sql) {
        try (Cursor cursor = db.query(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static Note note(String name, String content) {
        Note note = new Note();
        note.uid = "uid-" + name;
        note.date = 20240101L;
        note.uri = "content://repo/" + name + ".md";
        note.title = name;
        note.tags = "#demo";
        note.content = content;
        note.origFilename = name + ".md";
        note.relativeFilename = "sub/" + name + ".md";
        note.subfolder = "sub";
        note.backlinks = Arrays.asList("other.md");
        note.accessed = 0;
        return note;
    }

    @Test
    public void newDatabaseOpensAtThirtyWithDefaultsAndKeepsNotes() throws Throwable {
        // The DAO work runs on a worker thread, but the observation below stays here because
        // observeForever must be called on the main thread.
        offMainThread(this::newDatabase);
        // the saved-searches dialog's list: every search with the number of notes it matches
        List<SortableItemModel> searches = new ArrayList<>();
        // The same "fresh" workspace as in newDatabase, so its result includes the "left" search
        // inserted there.
        AppDatabaseProvider.getDatabase(context, "fresh").savedSearchDao().loadAll().observeForever(searches::addAll);
        // LiveData delivers after a background query, so this polls up to 3000 times with 10 ms
        // sleeps (about 30 s) and drains the main looper each time, until the first list arrives.
        for (int i = 0; i < 3000 && searches.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // "mine" was inserted and deleted again, so only "left" adds to the seeded defaults.
        assertEquals(DefaultSavedSearches.defaults.size() + 1, searches.size());
        // "left" was inserted with no parent set, yet the list is expected to report parentId "1"
        // for it.
        assertEquals("1", searches.stream().filter(s -> "left".equals(s.name)).findFirst().get().parentId);
    }

    private void newDatabase() {
        AppDatabase db = AppDatabaseProvider.getDatabase(context, "fresh");
        assertEquals(30, db.getOpenHelper().getReadableDatabase().getVersion());
        // A newly created database already holds one saved search for each default.
        assertEquals(DefaultSavedSearches.defaults.size(), count(db, "SELECT COUNT(*) FROM SavedSearchModel"));

        NoteDao notes = db.noteDao();
        // The returned row id is the key that every later lookup is compared against.
        long id = notes.insertNote(note("alpha", "hello #world from alpha"));
        notes.insertNote(note("beta", "nothing here"));
        assertEquals("alpha", notes.findByUri("content://repo/alpha.md").title);
        assertEquals(id, notes.findByUid("uid-alpha").id);
        assertEquals(id, notes.findByRelativePath("sub/alpha.md").id);
        // The title is stored as "alpha", so this lookup must ignore case to find it.
        assertEquals(id, notes.findByTitle("ALPHA").id);
        assertEquals(id, notes.findByFilename("alpha.md").id);
        assertEquals(Arrays.asList("other.md"), notes.getById(id).backlinks);
        assertEquals(2, notes.count());
        // the tags widget's list (one entry per note) and a page of the FTS listing
        assertEquals(Arrays.asList("#demo", "#demo"), notes.getAllSubfolders());
        assertEquals("sub/alpha.md", ((StringPair) notes.getPage(0).get(0)).first);
        // the FTS table follows NoteModel through the sync triggers
        assertEquals(Arrays.asList((int) id), notes.findIds("#world", "#world"));
        notes.setBookmark(id, true);
        notes.updateAccessed(id);
        assertTrue(notes.getById(id).bookmark);
        assertEquals("alpha", notes.getRecent().get(0).title);
        // Returns the number of rows removed, so 1 means exactly the one note with that uri.
        assertEquals(1, notes.deleteByUri("content://repo/alpha.md"));
        assertNull(notes.findByUri("content://repo/alpha.md"));
        // Deleting the row must also remove its full-text entry, or the id would still be found
        // here.
        assertTrue(notes.findIds("#world", "#world").isEmpty());

        SortableItemModel search = new SortableItemModel();
        search.name = "mine";
        search.uid = "tag:#demo";
        long searchId = db.savedSearchDao().insert(search);
        // The generated id is stored on the model so that delete matches the row by its key;
        // delete then reports 1 removed row.
        search.setId((int) searchId);
        assertEquals(1, db.savedSearchDao().delete(search));

        SortableItemModel left = new SortableItemModel();
        left.name = "left";
        left.uid = "nothing";
        // Left in place on purpose: the outer test counts it in the observed list.
        db.savedSearchDao().insert(left);

        YamlAttributeModel attribute = new YamlAttributeModel();
        attribute.key = "status";
        attribute.value = "done";
        // The new id is set on the model before getById and delete use it.
        attribute.setId((int) db.yamlAttributeDao().insert(attribute));
        assertEquals("done", db.yamlAttributeDao().getById(attribute.getId()).value);
        assertEquals(1, db.yamlAttributeDao().delete(attribute));

        ImageDao images = db.imageDao();
        FileModel image = new FileModel();
        image.mimeType = "cat.png";
        image.type = "media";
        image.uid = "img/cat.png";
        image.backlinkIds = new ArrayList<>();
        images.insert(image);
        assertEquals("cat.png", images.findByUri("img/cat.png").mimeType);
        assertEquals(1, images.deleteByPath("img/cat.png"));
        // The one image is gone, so the table is empty again.
        assertEquals(0, images.count());
    }

    @Test
    public void versionFourteenMigratesStepByStep() throws Throwable {
        offMainThread(this::migrateFromFourteen);
    }

    @Test
    public void upgradeKeepsTheUsersSavedSearches() throws Throwable {
        offMainThread(() -> {
            // Hand-builds a version 14 layout at the file the provider opens for workspace "kept",
            // including a user saved search with only name and query columns.
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("zettel_kept"), null);
            old.execSQL("CREATE TABLE `NoteModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `URI` TEXT, `title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `source` TEXT, `wordcount` INTEGER, `content` TEXT, `modified_date` TEXT, `orig_filename` TEXT, `backlinks` TEXT, `accessed` INTEGER, `bookmark` INTEGER)");
            old.execSQL("CREATE INDEX `index_NoteModel_title` ON `NoteModel` (`title`)");
            old.execSQL("CREATE INDEX `index_NoteModel_content` ON `NoteModel` (`content`)");
            old.execSQL("CREATE TABLE `SavedSearchModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `query` TEXT)");
            old.execSQL("INSERT INTO SavedSearchModel (name, query) VALUES ('mine', 'tag:#work')");
            // A version below the current one makes the provider run every upgrade step from 14 on
            // when it opens the file.
            old.setVersion(14);
            // Closed before the provider opens the same file.
            old.close();
            // 17->18 keeps the user's search and adds the defaults
            AppDatabase db = AppDatabaseProvider.getDatabase(context, "kept");
            assertEquals(1, count(db, "SELECT COUNT(*) FROM SavedSearchModel WHERE name = 'mine' AND query = 'tag:#work'"));
            // After the upgrade the user's search sits alongside the full set of defaults.
            assertEquals(DefaultSavedSearches.defaults.size() + 1, count(db, "SELECT COUNT(*) FROM SavedSearchModel"));
        });
    }

    private void migrateFromFourteen() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("zettel_old"), null);
        old.execSQL("CREATE TABLE `NoteModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `URI` TEXT, `title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `source` TEXT, `wordcount` INTEGER, `content` TEXT, `modified_date` TEXT, `orig_filename` TEXT, `backlinks` TEXT, `accessed` INTEGER, `bookmark` INTEGER)");
        old.execSQL("CREATE INDEX `index_NoteModel_title` ON `NoteModel` (`title`)");
        old.execSQL("CREATE INDEX `index_NoteModel_content` ON `NoteModel` (`content`)");
        // The old layout has a unique index on orig_filename, which the upgrade steps must carry
        // through or rework.
        old.execSQL("CREATE UNIQUE INDEX `index_NoteModel_orig_filename` ON `NoteModel` (`orig_filename`)");
        // One old note whose words "kept" are searched through the full-text index after the
        // upgrade.
        old.execSQL("INSERT INTO NoteModel (date, URI, title, content, orig_filename) VALUES (1, 'content://old.md', 'old', 'kept words', 'old.md')");
        old.setVersion(14);
        old.close();

        AppDatabase db = AppDatabaseProvider.getDatabase(context, "old");
        Note kept = db.noteDao().findByUri("content://old.md");
        // 16->17 copies orig_filename into relative_filename; 17->18 refills the saved searches
        assertEquals("old.md", kept.relativeFilename);
        // The old file had no SavedSearchModel table at all, so after the upgrade only the
        // defaults are there.
        assertEquals(DefaultSavedSearches.defaults.size(), count(db, "SELECT COUNT(*) FROM SavedSearchModel"));
        // Rows that existed before the upgrade must be put into the full-text index as well, not
        // just rows added later through the sync triggers.
        assertEquals(List.of((int) kept.id), db.noteDao().findIds("kept", "kept"));
    }
}
