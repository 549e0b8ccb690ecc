/*
 * Tests the two-way merge in BaseSyncTask.performSync against FakeServer, which keeps file texts
 * and modification times in memory. sync runs one round on a worker and applies each returned item
 * by its state: CLIENT is uploaded, SERVER is downloaded and RESOLVE_MERGE_CONFLICT is merged. It
 * then records the paths with addMissingEntries and returns sorted "path=STATE" strings, or null
 * when the round was refused. Local writes step a client clock by 10 seconds, and server puts step
 * a server clock that starts far higher, so a file changed on both sides always has the newer copy
 * on the server. The tests cover new, changed, deleted and conflicting files, a recycle bin that
 * can't be created, and guards against empty or shrinking listings.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two-way merge of BaseSyncTask.performSync against a server kept in memory, applied the way
 * SyncWorker applies it (upload CLIENT, download SERVER, merge conflicts, then record the paths).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSyncTaskTest {
    /**
     * Each test gets its own notes folder, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private File dir;
    private FakeServer server;
    /**
     * Client modification clock in milliseconds; write adds 10_000 before each use, so the first
     * local file is stamped 1_000_000_010_000.
     */
    private long clock = 1_000_000_000_000L;

    /** A server keeping files as text with a modification time. */
    static final class FakeServer extends BaseSyncTask {
        /**
         * TreeMaps keep the paths sorted, so listings come in path order.
         */
        final Map<String, String> files = new TreeMap<>();
        final Map<String, Long> times = new TreeMap<>();
        /**
         * The server clock starts above any client stamp; put pre-increments, so the first put is
         * stamped 2_000_000_000_001.
         */
        long time = 2_000_000_000_000L;
        /**
         * Counts every listFiles call, including those performSync makes itself.
         */
        int listings;
        /** Number of listings after which the listing shows no files at all. */
        int emptyAfter = Integer.MAX_VALUE;

        FakeServer(Context context, RepositoryModel repo) {
            super(context, repo);
        }

        void put(String path, String text) {
            files.put(path, text);
            // Every put, uploads included, gets a new higher time, so an uploaded copy is newer
            // than the client's.
            times.put(path, ++time);
        }

        @Override
        public ArrayList listFiles(String path) {
            ArrayList<NoteItem> items = new ArrayList<>();
            // The count is increased before the check: with emptyAfter = n, the n+1-th and later
            // listings come back empty.
            if (++listings > emptyAfter) return items;
            for (String p : files.keySet()) {
                // The name is the text after the last slash, e.g. "/a.md" gives "a.md"; a null
                // entry is left out of the listing.
                NoteItem item = createServerEntry(p.substring(p.lastIndexOf('/') + 1), p, times.get(p));
                if (item != null) items.add(item);
            }
            return items;
        }

        @Override
        public void upload(String name, String path, Uri uri) throws java.io.IOException {
            try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                put(path, new String(is.readAllBytes(), StandardCharsets.UTF_8));
            }
        }

        @Override
        public void deleteFile(String path) {
            // Both maps drop the path, so later listings no longer show it.
            files.remove(path);
            times.remove(path);
        }

        @Override
        public Pair<String, Integer> getHostAndPort() {
            return new Pair<>("localhost", 0);
        }

        @Override
        public boolean testConnection() {
            return true;
        }

        @Override
        public void download(String name, String path, Uri destination) throws java.io.IOException {
            // "rwt" truncates the destination, so a shorter new text leaves no tail of the old
            // one.
            try (OutputStream os = context.getContentResolver().openOutputStream(destination, "rwt")) {
                os.write(files.get(path).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("notes");
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("merge");
        // The repository Uri points at the local notes folder, which is the client side of the
        // merge.
        repo.setUri(Uri.fromFile(dir).toString());
        // Constructed through OnWorker, the same helper each sync runs on.
        server = OnWorker.run(() -> new FakeServer(context, repo));
    }

    @After
    public void tearDown() {
        // Closes the database the task holds, once per test.
        server.closeDatabase();
    }

    private void write(String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The sync compares modification times, so the test fails right away if the new stamp was
        // not applied.
        assertTrue(file.setLastModified(clock += 10_000));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** One sync as SyncWorker runs it; returns "path=STATE" of each changed file, or null. */
    private List<String> sync() throws Exception {
        return OnWorker.run(this::syncOnWorker);
    }

    private List<String> syncOnWorker() throws Exception {
        // Both SyncRequests share this one GitSyncTask as their dispatcher and use the repository
        // title "merge".
        GitSyncTask dispatcher = new GitSyncTask(context);
        ArrayList<NoteItem> items = server.performSync(new SyncRequest(dispatcher, "merge"),
                new SyncRequest(dispatcher, "merge"));
        // A refused round returns null, and nothing is applied.
        if (items == null) return null;
        List<String> states = new ArrayList<>();
        HashSet<String> paths = new HashSet<>();
        for (NoteItem item : items) {
            states.add(item.path + "=" + item.resolutionState);
            // Each state is applied the way SyncWorker applies it; states other than these three
            // are only listed.
            if (item.resolutionState == NoteItem.ResolutionState.CLIENT) server.upload(item.name, item.path, item.uri);
            if (item.resolutionState == NoteItem.ResolutionState.SERVER) server.downloadFile(item);
            if (item.resolutionState == NoteItem.ResolutionState.RESOLVE_MERGE_CONFLICT) server.mergeFile(item);
            // Every returned path is recorded, whatever its state.
            paths.add(item.path);
        }
        // Skipped when nothing changed, so an empty round records nothing.
        if (!items.isEmpty()) server.addMissingEntries(paths);
        // Sorting makes the result independent of the order performSync returns items in.
        states.sort(null);
        return states;
    }

    @Test
    public void newChangedDeletedAndConflictingFiles() throws Exception {
        write("a.md", "local\n");
        server.put("/b.md", "remote\n");
        // First round: local-only a.md goes up as CLIENT, and server-only b.md comes down as
        // SERVER.
        assertEquals(List.of("/a.md=CLIENT", "/b.md=SERVER"), sync());
        assertEquals("local\n", server.files.get("/a.md"));
        assertEquals("remote\n", read("b.md"));
        // With nothing changed, a second round returns an empty list.
        assertEquals(List.of(), sync());

        // changed on one side each
        write("a.md", "local 2\n");
        server.put("/b.md", "remote 2\n");
        assertEquals(List.of("/a.md=CLIENT", "/b.md=SERVER"), sync());
        assertEquals("local 2\n", server.files.get("/a.md"));
        assertEquals("remote 2\n", read("b.md"));

        // changed on both sides: lines merged, the newer (server) side's changes win
        write("a.md", "one\nclient\n");
        server.put("/a.md", "one\nserver\nthree\n");
        assertEquals(List.of("/a.md=RESOLVE_MERGE_CONFLICT"), sync());
        assertEquals("one\nserver\nthree\n", read("a.md"));
        assertEquals("one\nserver\nthree\n", server.files.get("/a.md"));

        // deleted on the client, and deleted on the server
        assertTrue(new File(dir, "b.md").delete());
        server.put("/c.md", "c\n");
        assertEquals(List.of("/c.md=SERVER"), sync());
        assertFalse(server.files.containsKey("/b.md"));
        server.deleteFile("/c.md");
        // c.md is gone from the server, so this round deletes the local copy and lists nothing.
        assertEquals(List.of(), sync());
        assertFalse(new File(dir, "c.md").exists());
    }

    @Test
    public void aFileTheRecycleBinCannotTakeIsKept() throws Exception {
        server.put("/c.md", "c\n");
        server.put("/d.md", "d\n");
        assertEquals(List.of("/c.md=SERVER", "/d.md=SERVER"), sync());
        // a plain file where the bin folder would go, so the copy to the bin fails
        assertTrue(new File(dir, "recycle-bin").createNewFile());
        server.deleteFile("/d.md");
        // The round's result is not checked; only the survival of d.md matters.
        sync();
        assertEquals("d\n", read("d.md"));
    }

    @Test
    public void guardsAgainstAnEmptyOrShrinkingServerList() throws Exception {
        // Twelve files, more than the ten deletions that need a confirming listing.
        for (int i = 0; i < 12; i++) server.put("/n" + i + ".md", "n\n");
        assertEquals(12, sync().size());

        // the server lists nothing while the database knows files: nothing is deleted
        server.emptyAfter = server.listings;
        // An empty listing while the database knows files makes the round return null, and every
        // local file stays.
        assertNull(sync());
        assertEquals(12, dir.list().length);

        // more than ten deletions are confirmed by a second listing, which here differs
        server.emptyAfter = Integer.MAX_VALUE;
        // Leaves only /n0.md on the server, so eleven deletions would follow.
        server.files.keySet().removeIf(p -> !p.equals("/n0.md"));
        // The round's first listing shows /n0.md and its second shows nothing, so the two listings
        // differ.
        server.emptyAfter = server.listings + 1;
        assertNull(sync());
        // The unconfirmed deletions are skipped, and all twelve local files remain.
        assertEquals(12, dir.list().length);
    }
}
