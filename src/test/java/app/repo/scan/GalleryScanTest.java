package app.repo.scan;

import static app.testing.AppStart.await;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import app.core.AppDatabaseProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gallery scan of a repository folder, as ScanGalleryService runs it: ScanRunnable lists the
 * media files with the notes that name them, and ScanResultTask stores them in the image table.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryScanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ArrayList> updates = new ArrayList<>();
    private final List<Integer> scanned = new CopyOnWriteArrayList<>();

    private void scan(RepoScanner scanner, ScanTask scanTask, RepositoryModel repo, AppDatabase db) throws Throwable {
        updates.clear();
        offMainThread(() -> new ScanRunnable(scanner, repo, db.imageDao(), db.noteDao()).run());
        ShadowLooper.idleMainLooper();
        ArrayList items = updates.get(0);
        if (!items.isEmpty()) {
            offMainThread(() -> new ScanResultTask(scanTask, "Repo", "Repo", db.imageDao(), items, 0).run());
        }
    }

    @Test
    public void mediaFilesFillTheImageTableAndRescansFollowDeletions() throws Throwable {
        File dir = new File(context.getFilesDir(), "repo");
        dir.mkdirs();
        File photo = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "note.md"))) {
            out.write("see ![](photo.png)".getBytes());
        }
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("Repo");
        repo.setUri(Uri.fromFile(dir).toString());
        AppDatabase db = AppDatabaseProvider.getDatabase(context, "Repo");
        Note note = new Note();
        note.uid = "uid-note";
        note.uri = "content://repo/note.md";
        note.title = "note";
        note.content = "see ![](photo.png)";
        note.origFilename = "note.md";
        long[] noteId = new long[1];
        offMainThread(() -> noteId[0] = db.noteDao().insertNote(note));

        RepoScanner scanner = new RepoScanner(context, new AppPreferences(context, "_settings"));
        scanner.addListener(new RepoScanner.ScanListener() {
            @Override
            public void onDataChanged() {
            }

            @Override
            public void onItemsUpdated(String title, ArrayList items) {
                updates.add(items);
            }

            @Override
            public void onMessage(String message) {
            }
        });
        ScanTask scanTask = new ScanTask();
        scanTask.addListener(new ScanTask.ScanCallback() {
            @Override
            public void onScanned(int count) {
                scanned.add(count);
            }

            @Override
            public void onMessage(String message) {
            }
        });

        // The note file is left to the notes scan; the picture is new and named by the note.
        scan(scanner, scanTask, repo, db);
        assertEquals(1, updates.get(0).size());
        FileModel image = (FileModel) updates.get(0).get(0);
        assertEquals("photo.png", image.mimeType);
        assertEquals(List.of((int) noteId[0]), image.backlinkIds);
        int[] count = new int[1];
        offMainThread(() -> count[0] = db.imageDao().count());
        assertEquals(1, count[0]);
        // the scan task tells its listeners from its worker pool
        await(() -> !scanned.isEmpty());
        assertEquals(List.of(1), scanned);

        // Unchanged files are not listed again; a deleted file leaves the table.
        scan(scanner, scanTask, repo, db);
        assertTrue(updates.get(0).isEmpty());
        assertTrue(photo.delete());
        scan(scanner, scanTask, repo, db);
        offMainThread(() -> count[0] = db.imageDao().count());
        assertEquals(0, count[0]);
    }
}
