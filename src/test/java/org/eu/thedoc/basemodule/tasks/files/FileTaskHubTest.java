package org.eu.thedoc.basemodule.tasks.files;

import static app.testing.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.FileItem;

/**
 * The work-directory file tasks as the BibTeX style dialog drives them: write a new file, scan the
 * folder with contents, save under a new name, and refuse to write over an existing file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTaskHubTest {
    private final List<String> events = new ArrayList<>();
    private final List<FileItem> scanned = new ArrayList<>();

    @Test
    public void writeScanSaveAndRefuseDuplicate() throws Exception {
        FileTaskHub hub = new FileTaskHub(RuntimeEnvironment.getApplication(), ".styles");
        hub.writeTask.addListener(new WriteFileTask.WriteFileListener() {
            @Override public void onWritten() { events.add("written"); }
            @Override public void onMessage(String message) { events.add(message); }
        });
        hub.scanTask.addListener(new ScanFilesTask.ScanFilesListener() {
            @Override public void onFilesScanned(ArrayList files) { scanned.clear(); scanned.addAll(files); events.add("scanned"); }
            @Override public void onMessage(String message) { events.add(message); }
        });
        hub.saveTask.addListener(new SaveFileTask.SaveFileListener() {
            @Override public void onSaved() { events.add("saved"); }
            @Override public void onMessage(String message) { events.add(message); }
        });

        hub.writeTask.writeFile(new FileItem("b.csl", "<style b/>"));
        await(() -> events.contains("written"));
        hub.writeTask.writeFile(new FileItem("a.csl", "<style a/>"));
        await(() -> events.size() == 2);

        hub.scanTask.scanFiles(true);
        await(() -> events.contains("scanned"));
        assertEquals(2, scanned.size());
        assertEquals("a", scanned.get(0).getTitle());
        assertEquals("<style a/>", scanned.get(0).getContent());

        // Writing an existing name again is refused and leaves the file as it was.
        events.clear();
        hub.writeTask.writeFile(new FileItem("a.csl", "other"));
        await(() -> !events.isEmpty());
        assertEquals("File with same name exists", events.get(0));

        // Saving "a.csl" under a new title moves it.
        events.clear();
        hub.saveTask.executor.execute(new SaveFileRunnable(hub.saveTask, "a.csl", new FileItem("c.csl", "<style c/>")));
        await(() -> !events.isEmpty());
        assertEquals("saved", events.get(0));
        assertFalse(new File(hub.saveTask.dir, "a.csl").exists());
        assertTrue(new File(hub.saveTask.dir, "c.csl").exists());
    }

    @Test
    public void failedSaveUnderNewTitleKeepsTheOldFile() throws Exception {
        FileTaskHub hub = new FileTaskHub(RuntimeEnvironment.getApplication(), ".styles");
        hub.saveTask.addListener(new SaveFileTask.SaveFileListener() {
            @Override public void onSaved() { events.add("saved"); }
            @Override public void onMessage(String message) { events.add(message); }
        });
        File old = new File(hub.saveTask.dir, "d.csl");
        java.nio.file.Files.write(old.toPath(), "<style d/>".getBytes());

        // A title too long for a file name cannot be written; the old file must stay.
        hub.saveTask.executor.execute(new SaveFileRunnable(hub.saveTask, "d.csl", new FileItem("e".repeat(300) + ".csl", "<style e/>")));
        await(() -> !events.isEmpty());
        assertTrue(old.exists());
    }
}
