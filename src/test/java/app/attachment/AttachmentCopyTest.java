/*
 * Robolectric tests of AttachmentManager. Each test builds a repository under the files folder
 * with a notes subfolder and records every listener callback in lists. Copies finish off the test
 * thread, so waitForAnswers polls until enough answers have arrived before the assertions run. A
 * separate test calls the static link builder directly.
 */
package app.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Attaching a file to a note, as the editor starts it: AttachmentManager.enqueueCopy copies the
 * file into the note's folder and hands back the markdown link.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentCopyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<AttachmentManager.CopyResult> copied = new ArrayList<>();
    /**
     * Holds the tag passed with each copy result, in the same order as copied.
     */
    private final List<String> tags = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private AttachmentManager manager;
    private RepositoryModel repo;
    private File notes;

    @Before
    public void setUp() throws Exception {
        File root = new File(context.getFilesDir(), "repo");
        notes = new File(root, "notes");
        // The assertion fails if the folder already exists, so each test needs a fresh files
        // folder.
        assertTrue(notes.mkdirs());
        repo = new RepositoryModel();
        repo.setTitle("Repo");
        repo.setUri(Uri.fromFile(root).toString());
        manager = new AttachmentManager(context, new AppPreferences(context, "attachments-test"));
        manager.addListener(new AttachmentManager.Listener() {
            @Override
            public void onUrisImported(String tag, ArrayList<AttachmentManager.CopyResult> importedUri) {
            }

            @Override
            public void onMediaCopied(AttachmentManager.CopyResult copyResult, String tag) {
                copied.add(copyResult);
                tags.add(tag);
            }

            @Override
            public void onMessage(String message) {
                messages.add(message);
            }
        });
    }

    /**
     * Writes the bytes to a new temporary file in the cache folder and returns its file URI as the
     * picked source.
     */
    private Uri source(byte[] bytes) throws Exception {
        File file = File.createTempFile("picked", ".bin", context.getCacheDir());
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    private void waitForAnswers(int count) throws InterruptedException {
        // Runs up to 600 rounds of 50 ms, about 30 seconds. Each round runs the main looper's
        // pending tasks so that callbacks posted there arrive. On timeout it returns quietly and
        // leaves the assertions to fail.
        for (int i = 0; i < 600 && copied.size() + messages.size() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void fileLandsInTheNoteFolderAndALinkComesBack() throws Exception {
        byte[] image = {1, 2, 3, 4};
        manager.enqueueCopy(repo, "notes", source(image), "photo.png", false, "request-copy-image");
        // Waiting between the two copies makes sure the first file exists before the second name
        // is chosen.
        waitForAnswers(1);
        // the same name again gets a numbered name beside the first
        manager.enqueueCopy(repo, "notes", source(new byte[]{9}), "photo.png", false, "request-copy-image");
        waitForAnswers(2);

        // On failure the collected messages are shown, which explain a copy that did not happen.
        assertEquals(messages.toString(), 2, copied.size());
        assertEquals("request-copy-image", tags.get(0));
        assertArrayEquals(image, Files.readAllBytes(new File(notes, "photo.png").toPath()));
        // images are embedded; the path is the repository path by default
        assertEquals("![photo](notes/photo.png)", copied.get(0).link);
        // path holds only the new file name, while the link keeps the folder.
        assertEquals("photo_1.png", copied.get(1).path);
        assertEquals("![photo_1](notes/photo_1.png)", copied.get(1).link);
    }

    @Test
    public void relativeLinksAndSpacesFollowTheSettings() {
        // relative to the note's folder, spaces encoded in the path only
        assertEquals("[my doc](my%20doc.pdf)",
                AttachmentManager.buildMarkdownLink("notes", "my doc.pdf", "notes", false, false));
        assertEquals("![[notes/a.jpg]]",
                AttachmentManager.buildMarkdownLink("notes", "a.jpg", "notes", true, true));
    }

    @Test
    public void anUnreadableSourceIsReported() throws Exception {
        // The file is never created, so reading the source fails and the manager sends a message
        // naming it instead of a copy result.
        manager.enqueueCopy(repo, "notes", Uri.fromFile(new File(context.getCacheDir(), "gone.png")),
                "gone.png", false, "request-copy-image");
        waitForAnswers(1);

        assertEquals(0, copied.size());
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("gone.png"));
    }
}
