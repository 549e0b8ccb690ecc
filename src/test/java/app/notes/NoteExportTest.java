/*
 * Tests sharing a note as HTML. The first test goes through the UI: it adds a note, opens its card
 * sheet, taps share, walks the popup's menu and sub-menus, and fires the HTML-as-file entry. It
 * then reads the page behind the chooser's send intent. The other two tests call
 * ShareNotePresenter.shareNote directly with notes built in memory and wait until the listener
 * receives a file or a message. setUp creates the presenter on a plain activity and registers the
 * recording listener, so the lists start empty in each test.
 */
package app.notes;

import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.testing.AppStart;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Share as an HTML file, as a note card's menu starts it (sheet, share, 'HTML as file').
 */
@RunWith(RobolectricTestRunner.class)
public class NoteExportTest {
    /**
     * onShareFile fills files and identifiers pairwise, and onMessage fills messages.
     */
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

    /**
     * Polls for at most 100 × 50 ms = 5 s and stops as soon as a file or a message arrives. It
     * idles the main looper so posted answers are delivered.
     */
    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 100 && files.isEmpty() && messages.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void noteCardsShareMenuHandsOnTheNoteAsAnHtmlPage() throws Exception {
        MainActivity main = startMain();
        AppStart.addNote(main, "Bread.md", "# Bread\n\nMix **flour** and ==salt==.\n\n- [x] bake");

        // The card's menu button opens the note's sheet; its share entry offers "HTML as file".
        NoteBottomSheetDialogFragment sheet = AppStart.openNoteSheet(main, "Bread.md");
        sheet.getDialog().findViewById(R.id.tv_share).performClick();
        ShadowLooper.idleMainLooper();
        // The share button opens a popup whose content is a ListView, and its adapter items are
        // the menu entries.
        ListAdapter share = ((ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()).getAdapter();
        // Each entry's title tells what it does.
        Set<String> titles = new HashSet<>();
        List<MenuItem> entries = new ArrayList<>();
        // Entries are flattened one level: each top item, then the items of its sub-menu if it has
        // one.
        for (int i = 0; i < share.getCount(); i++) {
            MenuItem entry = (MenuItem) share.getItem(i);
            entries.add(entry);
            for (int j = 0; entry.hasSubMenu() && j < entry.getSubMenu().size(); j++) entries.add(entry.getSubMenu().getItem(j));
        }
        // Set.add returns false for a title already seen, so the assertion fails on the first
        // duplicate title.
        for (MenuItem entry : entries) assertTrue(entry.getTitle() + " twice", titles.add(entry.getTitle().toString()));
        // The HTML-as-file entry sits in the export category's sub-menu. The category is found by
        // id, and the action is fired on its sub-menu.
        entries.stream().filter(entry -> entry.getItemId() == R.id.menu_note_share_category_export).findFirst().get()
                .getSubMenu().performIdentifierAction(R.id.menu_note_share_html_as_file, 0);
        Intent chooser = null;
        // Polls up to 500 × 10 ms = 5 s for the chooser activity.
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(main).getNextStartedActivity();
        }

        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, and the page itself
        // travels as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri page = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(page.toString(), page.toString().contains("Bread.html"));
        String html = new String(main.getContentResolver().openInputStream(page).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.startsWith("<!DOCTYPE html>"));
        assertTrue(html, html.contains("<strong>flour</strong>"));
        // highlights are rewritten before parsing
        assertTrue(html, html.contains("<mark>salt</mark>"));
        // no '$' in the page, so no KaTeX is added
        assertTrue(html, !html.contains("katex"));
    }

    @Test
    public void emptyNoteIsNotSharedButReported() throws Exception {
        // Content of only spaces and line breaks counts as empty. No file is shared, and exactly
        // one message, "Content empty", is reported.
        presenter.shareNote("html-clipboard", note("Empty", "  \n "), repo, false);
        waitForAnswer();

        assertEquals(0, files.size());
        assertEquals(List.of("Content empty"), messages);
    }

    @Test
    public void aNoteWhoseTitleHasASlashIsSharedAsAFile() throws Exception {
        // A slash in the title must not stop the file from being written. No message may arrive,
        // and the file must exist.
        presenter.shareNote("html-file", note("1/2 cup", "# Half a cup"), repo, false);
        waitForAnswer();

        assertEquals(List.of(), messages);
        assertTrue(files.get(0).isFile());
    }
}
