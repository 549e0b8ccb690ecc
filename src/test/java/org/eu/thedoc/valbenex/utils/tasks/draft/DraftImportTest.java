/*
 * Tests ImportDraftTask against the app's meta database. importFile writes JSON text to a cache
 * file, runs the task on a worker thread with the draft DAO, and returns every draft stored
 * afterwards. The listener added in setUp turns each callback into a word or message in events,
 * and the main looper is idled so those callbacks arrive before the checks. A two-draft list must
 * be stored with its fields and report only "done". Text that is not JSON must store nothing and
 * report one message naming an exception.
 */
package org.eu.thedoc.valbenex.utils.tasks.draft;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.database.AppMetaDatabaseClient;

import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Importing a JSON file of drafts, as the draft screen does with the picked file.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftImportTest {
    /**
     * The Robolectric application; its cache folder holds the file to import.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener in setUp: "exported", "done" or the message text, in the order they
     * are heard.
     */
    private final List<String> events = new ArrayList<>();
    private DraftExportPresenter presenter;

    @Before
    public void setUp() {
        // Drops the client left from an earlier test; the size checks count every stored draft, so
        // they rely on the table starting empty.
        AppMetaDatabaseClient.instance = null;
        // The presenter from DraftComponents is handed to ImportDraftTask, so its listener hears
        // the import's outcome.
        presenter = new DraftComponents().exportPresenter;
        presenter.addListener(new DraftExportPresenter.ExportListener() {
            @Override
            public void onFileExported(File file) {
                // An import is expected to report only "done", so an "exported" entry would make
                // the tests fail.
                events.add("exported");
            }

            @Override
            public void onExportDone() {
                events.add("done");
            }

            @Override
            public void onMessage(String message) {
                events.add(message);
            }
        });
    }

    /** Imports a drafts file with the JSON text; the drafts stored afterwards. */
    private List<NoteDraftModel> importFile(String json) throws Throwable {
        // Each call overwrites the same cache file with the given text.
        File file = new File(context.getCacheDir(), "drafts.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        List<NoteDraftModel> stored = new ArrayList<>();
        // Room refuses database work on the main thread, so both the import and the read-back run
        // on a worker.
        offMainThread(() -> {
            NoteDraftDao dao = AppMetaDatabaseClient.getInstance(context).database.getNoteDraftDao();
            // run() is called directly, so the import has finished before getAll reads the table.
            new ImportDraftTask(presenter, context, Uri.fromFile(file), dao).run();
            stored.addAll(dao.getAll());
        });
        // Delivers the listener callbacks the import posted to the main looper.
        ShadowLooper.idleMainLooper();
        return stored;
    }

    @Test
    public void draftsOfTheFileAreStoredAndTheScreenIsTold() throws Throwable {
        // Two drafts, each with a path and a timestamp; the asterisks in the second path must be
        // stored as they are.
        List<NoteDraftModel> stored = importFile("[{\"path\":\"buy bread\",\"timestamp\":5},{\"path\":\"call *Anna*\",\"timestamp\":6}]");

        assertEquals(List.of("done"), events);
        assertEquals(2, stored.size());
        // The second draft must come back with both its path text and its timestamp of 6.
        assertTrue(stored.stream().anyMatch(d -> d.path.equals("call *Anna*") && d.timestamp == 6));
    }

    @Test
    public void aFileThatIsNoDraftListIsReportedAndNothingStored() throws Throwable {
        List<NoteDraftModel> stored = importFile("not json");

        assertEquals(0, stored.size());
        assertEquals(1, events.size());
        // Any message containing "Exception" passes; the first argument prints the actual text if
        // the check fails.
        assertTrue(events.get(0), events.get(0).contains("JsonSyntaxException") || events.get(0).contains("Exception"));
    }
}
