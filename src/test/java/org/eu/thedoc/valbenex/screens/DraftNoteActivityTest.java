/*
 * Drives the draft notes screen on top of the shared meta database: drafts are put in and read
 * back through its DAO, and the screen is started with a create-shortcut intent. Database work
 * goes through offMain, because the DAO is not used on the main thread, while UI changes are
 * awaited with polling. The first test checks listing, searching and adding. The second checks
 * that the Share menu item offers a JSON file holding the drafts.
 */
package org.eu.thedoc.valbenex.screens;

import static app.testing.AppStart.await;
import static app.testing.AppStart.menuTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import app.database.AppMetaDatabaseClient;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The draft notes screen as its pinned shortcut opens it: the stored drafts are listed, a search
 * narrows them and a typed draft is added.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftNoteActivityTest {

    /**
     * Inserts the given drafts and then reads all stored drafts on a fresh thread; join waits for
     * it and makes the filled list visible to the caller. With no drafts to insert it is a plain
     * read.
     */
    private static List<NoteDraftModel> offMain(NoteDraftDao dao, NoteDraftModel... insert) throws InterruptedException {
        List<NoteDraftModel> all = new ArrayList<>();
        Thread thread = new Thread(() -> {
            for (NoteDraftModel draft : insert) dao.insert(draft);
            all.addAll(dao.getAll());
        });
        thread.start();
        thread.join();
        return all;
    }

    /**
     * The draft's text is stored in its path field, and the timestamp is a fixed value.
     */
    private static NoteDraftModel draft(String text) {
        NoteDraftModel draft = new NoteDraftModel();
        draft.path = text;
        draft.timestamp = 1;
        return draft;
    }

    @Test
    public void draftsAreListedSearchedAndAdded() throws Exception {
        Intent shortcut = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        NoteDraftDao dao = AppMetaDatabaseClient.getInstance(RuntimeEnvironment.getApplication()).database.getNoteDraftDao();
        // The meta database outlives one test: count what is there with the two new drafts.
        int count = offMain(dao, draft("buy bread"), draft("call Anna")).size();
        DraftNoteActivity activity = Robolectric.buildActivity(DraftNoteActivity.class, shortcut).setup().get();
        DraftNotesFragment fragment = (DraftNotesFragment) activity.getSupportFragmentManager().findFragmentByTag("note-drafts-fragment");
        // The adapter fills in asynchronously, so its item count is polled until it matches the
        // stored total.
        await(() -> fragment.notesView.adapter.getItemCount() == count);

        // Submitting the query is expected to leave only the draft containing "bread".
        fragment.notesView.searchView.setQuery("bread", true);
        await(() -> fragment.notesView.adapter.getItemCount() == 1);

        fragment.notesView.note.setText("water plants");
        activity.findViewById(R.id.fragment_note_draft_button).performClick();
        // The input field is cleared once the draft has been handed off; the write itself may
        // still be pending.
        await(() -> fragment.notesView.note.getText().length() == 0);
        List<NoteDraftModel> stored = offMain(dao);
        // The insert runs in the background, so the store is read again every 20 ms, up to 1500
        // times, until one more draft appears.
        for (int i = 0; i < 1500 && stored.size() < count + 1; i++) {
            Thread.sleep(20);
            stored = offMain(dao);
        }
        assertEquals(count + 1, stored.size());
        assertTrue(stored.stream().anyMatch(d -> d.path.equals("water plants")));
    }

    @Test
    public void exportSharesTheDraftsAsAJsonFile() throws Exception {
        NoteDraftDao dao = AppMetaDatabaseClient.getInstance(RuntimeEnvironment.getApplication()).database.getNoteDraftDao();
        offMain(dao, draft("pack the tent"));
        DraftNoteActivity activity = Robolectric.buildActivity(DraftNoteActivity.class, new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();

        assertEquals(List.of("Reset", "Import", "Share"), menuTitles(activity, R.id.menu_reset, R.id.menu_import, R.id.menu_export));
        shadowOf(activity).clickMenuItem(R.id.menu_export);
        Intent[] chooser = new Intent[1];
        // A one-slot array lets the lambda keep the first started intent; once it is set, later
        // polls stop asking for more.
        await(() -> chooser[0] != null || (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);

        // The chooser wraps the send intent, and the file's uri sits in that inner intent's stream
        // extra.
        Uri json = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(json.toString(), json.toString().contains("draft_notes_"));
        // Read back through the content resolver, as a receiving app would read the shared uri.
        String text = new String(activity.getContentResolver().openInputStream(json).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("\"pack the tent\""));
    }
}
