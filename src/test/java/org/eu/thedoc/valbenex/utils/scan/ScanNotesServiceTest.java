/*
 * Writes a root note and a note in a subfolder into a new repository, scans it, and reads the
 * repository's note rows back as sorted relative paths. After one file is deleted, a second scan
 * must leave only the folder row and the remaining note. Folders get rows of their own, as
 * "/ideas" shows.
 */
package org.eu.thedoc.valbenex.utils.scan;

import static app.testing.AppStart.addRepo;
import static app.testing.AppStart.scan;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.AppDatabaseProvider;

/**
 * Rescanning a repository: the scan service stores the repository's folders and notes, and a
 * later rescan drops the rows of deleted files.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanNotesServiceTest {

    @Test
    public void rescanStoresNotesAndDropsDeletedOnes() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File repo = addRepo("Work", "work");
        new File(repo, "ideas").mkdirs();
        Files.write(new File(repo, "todo.md").toPath(), "# Todo\n- [ ] call\n".getBytes(StandardCharsets.UTF_8));
        File rocket = new File(repo, "ideas/rocket.md");
        Files.write(rocket.toPath(), "# Rocket\nfuel\n".getBytes(StandardCharsets.UTF_8));

        scan("Work");
        // Paths are relative to the repository root and start with a slash.
        assertEquals(List.of("/ideas", "/ideas/rocket.md", "/todo.md"), paths(app));

        rocket.delete();
        scan("Work");
        // The "/ideas" row stays although the folder is now empty; only the deleted file's row
        // goes.
        assertEquals(List.of("/ideas", "/todo.md"), paths(app));
    }

    private static List<String> paths(Application app) throws Throwable {
        List<String> paths = new ArrayList<>();
        offMainThread(() -> {
            // Each repository has its own database, looked up by the name given to addRepo.
            NoteDao dao = AppDatabaseProvider.getDatabase(app, "Work").noteDao();
            for (Object note : dao.getAllNotes()) {
                paths.add(((Note) note).relativeFilename);
            }
            // sort(null) uses natural order, so the comparison does not depend on the order the
            // DAO returns.
            paths.sort(null);
        });
        return paths;
    }
}
