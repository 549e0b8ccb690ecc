package org.eu.thedoc.valbenex.utils.scan;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.AppDatabaseProvider;
import app.database.AppMetaDatabaseClient;

/**
 * Rescanning a repository: the scan service stores the repository's folders and notes, and a
 * later rescan drops the rows of deleted files.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanNotesServiceTest {

    @Test
    public void rescanStoresNotesAndDropsDeletedOnes() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File repo = new File(app.getFilesDir(), "work");
        new File(repo, "ideas").mkdirs();
        Files.write(new File(repo, "todo.md").toPath(), "# Todo\n- [ ] call\n".getBytes(StandardCharsets.UTF_8));
        File rocket = new File(repo, "ideas/rocket.md");
        Files.write(rocket.toPath(), "# Rocket\nfuel\n".getBytes(StandardCharsets.UTF_8));
        offMainThread(() -> {
            RepositoryModel model = new RepositoryModel();
            model.setTitle("Work");
            model.setUri(Uri.fromFile(repo).toString());
            model.setEncryptionMethod("NONE");
            AppMetaDatabaseClient.getInstance(app).database.getRepoDao().insert(model);
        });

        scan(app);
        assertEquals(List.of("/ideas", "/ideas/rocket.md", "/todo.md"), paths(app));

        rocket.delete();
        scan(app);
        assertEquals(List.of("/ideas", "/todo.md"), paths(app));
    }

    private static void scan(Application app) throws Exception {
        ScanNotesService.startScan(app, "Work");
        Intent start = shadowOf(app).getNextStartedService();
        ScanNotesService service = Robolectric.buildService(ScanNotesService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // The scan runs on the worker pool and reports on the main thread; it ends by stopping
        // the service.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        service.onDestroy();
    }

    private static List<String> paths(Application app) throws Throwable {
        List<String> paths = new ArrayList<>();
        offMainThread(() -> {
            NoteModelDao2 dao = AppDatabaseProvider.getDatabase(app, "Work").noteDao2();
            for (Object note : dao.getAllNotes()) {
                paths.add(((Note) note).relativeFilename);
            }
            paths.sort(null);
        });
        return paths;
    }
}
