/*
 * Round-trips a MarkdownStyle through ThemeExporter, ImportTask and the meta database's markdown
 * DAO, and checks what ThemeImportPresenter reports to its listener. setUp clears the
 * AppMetaDatabaseClient singleton and registers a callback that counts completions and collects
 * messages in fields that importFiles polls. A test then either reads the stored theme back by
 * name or checks the messages a bad file produced.
 */
package themes;

import static app.testing.AppStart.await;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import app.database.AppMetaDatabaseClient;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Markdown themes as the theme settings screen handles them: a theme row is exported to a JSON
 * file (ThemeExporter), imported back (ImportTask) and read from the table (ThemeLoader).
 */
@RunWith(RobolectricTestRunner.class)
public class MarkdownThemesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> messages = new ArrayList<>();
    /**
     * Volatile because the completion may arrive on another thread while the test thread polls it.
     */
    private volatile int imported;
    private ThemeImportPresenter presenter;

    @Before
    public void setUp() {
        // Clearing the singleton makes the next getInstance build a new client instead of reusing
        // one from another test.
        AppMetaDatabaseClient.instance = null;
        presenter = new ThemeImportPresenter(context);
        presenter.addListener(new ThemeImportPresenter.ImportCallback() {
            @Override
            public void onImported() {
                imported++;
            }

            @Override
            public void onMessage(String message) {
                messages.add(message);
            }
        });
    }

    /**
     * Runs the import task to completion on a worker thread, then waits until either a completion
     * or a message has come back.
     */
    private void importFiles(AppMetaDatabase db, File... files) throws Throwable {
        List<Uri> uris = new ArrayList<>();
        for (File file : files) uris.add(Uri.fromFile(file));
        // The completion goes through the presenter's executor, messages through the main thread.
        offMainThread(() -> new ImportTask(uris, presenter, db).run());
        await(() -> imported > 0 || !messages.isEmpty());
    }

    @Test
    public void themeExportsImportsAndLoadsBack() throws Throwable {
        AppMetaDatabase db = AppMetaDatabaseClient.getInstance(context).database;
        MarkdownStyle night = new MarkdownStyle();
        night.setName("Night");
        night.setHeading("#ff0000");
        night.setUnderlinedLinks(true);
        night.setHeadingSizeMultipliers(new float[]{3f, 2f, 1f, 1f, 1f, 1f});
        // The exported file is named after the theme, so "Night" gives "Night.json".
        File file = new ThemeExporter(context).writeToCache(night, new Gson().toJson(night));
        assertEquals("Night.json", file.getName());

        importFiles(db, file);
        assertEquals(1, imported);
        assertTrue(messages.isEmpty());
        MarkdownStyle[] loaded = new MarkdownStyle[1];
        // The one-element array carries the matching row out of the lambda that runs off the main
        // thread.
        offMainThread(() -> {
            for (MarkdownStyle style : db.getMarkdownDao().getAll()) {
                if ("Night".equals(style.getName())) loaded[0] = style;
            }
        });
        assertEquals("#ff0000", loaded[0].getHeading());
        assertTrue(loaded[0].isUnderlinedLinks());
        assertArrayEquals(new float[]{3f, 2f, 1f, 1f, 1f, 1f}, loaded[0].getHeadingSizeMultipliers(), 0f);
        // An id above zero shows the imported theme was stored as a row with an id assigned.
        assertTrue(loaded[0].getId() > 0);
    }

    @Test
    public void blankFileIsReportedAndTheImportCountsAsIncomplete() throws Throwable {
        AppMetaDatabase db = AppMetaDatabaseClient.getInstance(context).database;
        File blank = new File(context.getCacheDir(), "blank.json");
        try (FileWriter writer = new FileWriter(blank)) {
            // Whitespace only, so the file holds no theme to import.
            writer.write("  \n");
        }
        importFiles(db, blank);
        assertEquals(0, imported);
        // Two messages: one for the empty file, then a summary of imported out of total files,
        // here 0 of 1.
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).startsWith("File is Empty "));
        assertEquals("Can't import all files 0/1", messages.get(1));
    }
}
