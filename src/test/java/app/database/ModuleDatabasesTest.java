/*
 * Opens the sync, BibTeX, BibTeX style, storage and font databases through their holder or
 * getInstance access points, inserts a row into each and reads it back through that database's
 * DAO. Everything runs in one offMainThread block. Each check uses only the DAO's own lookup or
 * count.
 */
package app.database;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.eu.thedoc.bibtex.databases.BibTexStyleDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.ThemeModel;
import org.eu.thedoc.valbenex.databases.SyncDatabase;
import org.eu.thedoc.valbenex.databases.models.DateSyncModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.storage.StorageModel;
import fontdata.FontModel;

/**
 * The sync, BibTeX, style, storage and font databases open through their access points and keep
 * rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleDatabasesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databasesOpenAndKeepRows() throws Throwable {
        offMainThread(() -> {
            // A holder for the sync database named sync_repo; the lastUsed value of 2 is read back
            // from the first row of getAll.
            SyncDatabase sync = new SyncDatabaseHolder(context, "sync_repo").database;
            DateSyncModel entry = new DateSyncModel("notes/a.md");
            entry.date = 1L;
            entry.lastUsed = 2L;
            sync.getDateSyncDao().insert(entry);
            assertEquals(2L, sync.getDateSyncDao().getAll().get(0).lastUsed);

            BibTexModel reference = new BibTexModel();
            reference.setKey("knuth84");
            reference.setType("book");
            // The insert and the key lookup call getInstance with the same name, refs, so the
            // lookup searches the database that received the reference.
            org.eu.thedoc.bibtex.databases.AppDatabase.getInstance(context, "refs").getBibTexModelDao().insert(reference);
            assertEquals("book", org.eu.thedoc.bibtex.databases.AppDatabase.getInstance(context, "refs").getBibTexModelDao().findByKey("knuth84").getType());

            ThemeModel style = new ThemeModel();
            style.title = "APA";
            // The count is expected to be 1 after a single insert, so the style table must start
            // empty.
            BibTexStyleDatabase.getInstance(context).getBibTexStyleDao().insert(style);
            assertEquals(1, BibTexStyleDatabase.getInstance(context).getBibTexStyleDao().count());

            StorageModel folder = new StorageModel();
            folder.setUri("content://tree/docs");
            folder.setSize(42L);
            org.eu.thedoc.storage.databases.AppDatabase.getInstance(context).storageDao().insert(folder);
            // The folder is looked up by the same URI string it was stored with, and its size of
            // 42 is compared.
            assertEquals(42L, org.eu.thedoc.storage.databases.AppDatabase.getInstance(context).storageDao().findByUri("content://tree/docs").getSize());

            // The font table may already hold rows, so the count is taken before the insert and
            // exactly one more row is expected after insertAll.
            long fontsBefore = org.eu.thedoc.fonts.databases.AppDatabase.getInstance(context).getFontDao().count();
            FontModel font = new FontModel();
            font.family = "Module Test Sans";
            font.variants = Arrays.asList("regular");
            org.eu.thedoc.fonts.databases.AppDatabase.getInstance(context).getFontDao().insertAll(Arrays.asList(font));
            assertEquals(fontsBefore + 1, org.eu.thedoc.fonts.databases.AppDatabase.getInstance(context).getFontDao().count());
        });
    }
}
