package app.notes2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Share as an HTML file, as the share dialog starts it: ShareNotePresenter.shareNote.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteExportTest {
    private final List<File> files = new ArrayList<>();
    private final List<String> identifiers = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private ShareNotePresenter presenter;
    private RepositoryModel repo;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter = new ShareNotePresenter(activity);
        presenter.addListener(new ShareNotePresenter.ShareListener() {
            @Override
            public void onShareFile(File file, String identifier) {
                files.add(file);
                identifiers.add(identifier);
            }

            @Override
            public void onMessage(String message) {
                messages.add(message);
            }
        });
        repo = new RepositoryModel();
        repo.setUri("content://repo");
    }

    private Note note(String title, String content) {
        Note note = new Note();
        note.title = title;
        note.origFilename = title + ".md";
        note.uri = "content://repo/" + title + ".md";
        note.content = content;
        return note;
    }

    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 100 && files.isEmpty() && messages.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void noteBecomesAnHtmlPageHandedOnWithItsRequest() throws Exception {
        presenter.shareNote("html-file", note("Bread", "# Bread\n\nMix **flour** and ==salt==.\n\n- [x] bake"), repo, false);
        waitForAnswer();

        assertEquals(messages.toString(), 1, files.size());
        assertEquals("html-file", identifiers.get(0));
        assertEquals("Bread.html", files.get(0).getName());
        String html = new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.startsWith("<!DOCTYPE html>"));
        assertTrue(html, html.contains("<h1"));
        assertTrue(html, html.contains("<strong>flour</strong>"));
        // highlights are rewritten before parsing
        assertTrue(html, html.contains("<mark>salt</mark>"));
        // no '$' in the page, so no KaTeX is added
        assertTrue(html, !html.contains("katex"));
    }

    @Test
    public void emptyNoteIsNotSharedButReported() throws Exception {
        presenter.shareNote("html-clipboard", note("Empty", "  \n "), repo, false);
        waitForAnswer();

        assertEquals(0, files.size());
        assertEquals(List.of("Content empty"), messages);
    }
}
