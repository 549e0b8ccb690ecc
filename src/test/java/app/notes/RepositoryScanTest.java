/*
 * Tests NoteScanner.scanAllNotes on a real folder in the app's files directory. setUp builds the
 * scanner with its preferences, crypto container, scan module and plugin manager, and records two
 * listener callbacks. Each list handed to onNotesDeleted is taken as one scan's answer, and scan
 * errors are kept for the failure message. The single test scans and stores the answer in the
 * repository's database. It then scans again after no change, after an edit and after a removal,
 * so each step depends on the database state left by the one before.
 */
package app.notes;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppDatabaseProvider;
import app.plugins.PluginManager;
import app.plugins.ScanPluginLoader;
import scan.ScanModule;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Scanning a repository folder as the scan service starts it: NoteScanner.scanAllNotes, whose
 * answer the service stores.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryScanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Uses a raw list type to match the listener's raw ArrayList parameter.
     */
    private final List<ArrayList> scans = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private NoteScanner scanner;
    private RepositoryModel repo;
    private File root;

    @Before
    public void setUp() throws Exception {
        AppPreferences preferences = new AppPreferences(context, "_settings");
        PluginManager plugins = new PluginManager();
        // The plugin manager gets a scan plugin loader before the scanner is built with it.
        plugins.scanPlugins = new ScanPluginLoader(context);
        scanner = new NoteScanner(context, preferences, new app.crypto.ServiceContainer(context),
                new ScanModule(context, preferences), plugins);
        scanner.addListener(new NoteScanner.NoteScanListener() {
            @Override
            public void onScanError(String error) {
                errors.add(error);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onUidFound(String uid) {
            }

            @Override
            public void onNoteScanned(Note note, String uid) {
            }

            @Override
            public void onNotesDeleted(String repoUri, ArrayList uris) {
                scans.add(uris);
            }
        });
        // The folder name matches the repository title, and 'sub' is created before the test
        // writes into it.
        root = new File(context.getFilesDir(), "Repo");
        new File(root, "sub").mkdirs();
        repo = new RepositoryModel();
        repo.setTitle("Repo");
        repo.setUri(Uri.fromFile(root).toString());
    }

    private void write(String path, String text) throws Exception {
        Files.write(new File(root, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Counts answers and errors before starting, then polls up to 600 × 50 ms = 30 s until one
     * more arrives. The assert demands exactly one new scan and shows the errors if it fails.
     * Results are keyed by relativeFilename, which starts with '/'.
     */
    private Map<String, Note> scan(NoteDao dao) throws Exception {
        int before = scans.size() + errors.size();
        scanner.scanAllNotes(repo, dao);
        for (int i = 0; i < 600 && scans.size() + errors.size() == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(errors.toString(), before + 1, scans.size());
        Map<String, Note> byPath = new HashMap<>();
        for (Object o : scans.get(scans.size() - 1)) {
            byPath.put(((Note) o).relativeFilename, (Note) o);
        }
        return byPath;
    }

    @Test
    public void notesOfTheFolderAreReadAndOnlyChangesComeBackLater() throws Throwable {
        write("alpha.md", "# Alpha\n\nSome words about #bread here.");
        write("sub/beta.md", "---\ntitle: Beta\n---\ntext");
        write("photo.png", "png");
        write(".hidden.md", "secret");
        NoteDao dao = AppDatabaseProvider.getDatabase(context, "Repo").noteDao();

        Map<String, Note> first = scan(dao);
        // Four entries: alpha.md, sub/beta.md, photo.png and the folder /sub itself. .hidden.md,
        // whose name starts with a dot, is not among them.
        assertEquals(first.keySet().toString(), 4, first.size());
        Note alpha = first.get("/alpha.md");
        assertEquals("Alpha", alpha.title);
        assertTrue(alpha.tags, alpha.tags.contains("bread"));
        // 7 is what a whitespace split of the whole file gives: '#', 'Alpha' and the five tokens
        // of the second paragraph.
        assertEquals(Long.valueOf(7), alpha.wordcount);
        assertEquals("Beta", first.get("/sub/beta.md").title);
        assertEquals("/sub", first.get("/sub/beta.md").subfolder);
        assertTrue(first.get("/sub").isFolder());
        assertTrue(first.get("/photo.png").isImageFile());

        // the service stores the answer; an unchanged folder then gives no changes
        offMainThread(() -> dao.insertAll(new ArrayList<>(first.values())));
        // With the answer stored and nothing changed, the scan returns an empty list.
        assertEquals(0, scan(dao).size());

        // an edited file comes back, read again
        write("alpha.md", "# Alpha\n\nNow about #cake.");
        // The modification time is moved a minute ahead so it differs from the stored one, even
        // when the rewrite lands within the same timestamp.
        new File(root, "alpha.md").setLastModified(System.currentTimeMillis() + 60000);
        Map<String, Note> edited = scan(dao);
        assertEquals(edited.keySet().toString(), 1, edited.size());
        assertTrue(edited.get("/alpha.md").tags.contains("cake"));

        // a removed file leaves the database
        new File(root, "photo.png").delete();
        // The removal is checked in the database, not in the answer. Three URIs remain (alpha,
        // beta and the sub folder), and the image's URI is gone.
        scan(dao);
        List<String> uris = new ArrayList<>();
        offMainThread(() -> uris.addAll(dao.getAllUris()));
        assertEquals(3, uris.size());
        assertTrue(!uris.contains(first.get("/photo.png").uri));
    }
}
