/*
 * Writes one note file and runs the notes scan service to its end. A worker thread then inserts a
 * saved search and sets the note's accessed time, so both drawer menus fill. The test checks the
 * saved search's count view and the recent note's tag. It then performs each item's action: the
 * search puts its query into the search view, and the recent note opens a note fragment.
 */
package org.eu.thedoc.valbenex.screens.common.main;

import static app.testing.AppStart.await;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The drawer's saved searches and recent notes (job 13), as the launcher opens the app. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void theDrawerListsASavedSearchAndARecentNoteAndATapOnEachRunsOrOpensIt() throws Exception {
        MainActivity main = startMain();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        Files.write(new File(folder, "todo.md").toPath(), "# Todo\n".getBytes(StandardCharsets.UTF_8));
        // The scan must finish first, because findByOrigFilename below needs the note's row.
        scan(main);

        // a saved search is stored, and the note is read once
        AppDatabase db = main.getComponent().getNoteRepository().getCurrentDatabase();
        SortableItemModel search = new SortableItemModel();
        search.name = "Tasks";
        search.uid = "todo";
        // The DAO calls run on a worker thread, which is joined so the rows exist before the menus
        // are awaited.
        Thread worker = new Thread(() -> {
            db.savedSearchDao().insertAll(List.of(search));
            // Gives the scanned note an accessed time, so it can show among the recent notes.
            db.noteDao().updateAccessedDate(db.noteDao().findByOrigFilename("todo.md").id, System.currentTimeMillis());
        });
        worker.start();
        worker.join();

        android.view.Menu searches = main.mainViews.savedSearchesMenu;
        // Both menus fill from the database asynchronously, so the wait covers both before either
        // is read.
        await(() -> find(searches, "Tasks") != null && main.mainViews.recentNotesMenu.size() == 1);
        MenuItem tasks = find(searches, "Tasks");
        assertEquals("1", ((TextView) tasks.getActionView()).getText().toString());
        TextView recent = (TextView) main.mainViews.recentNotesMenu.getItem(0).getActionView();
        // The recent note's action view carries its Note as the view tag.
        assertEquals("todo.md", ((Note) recent.getTag()).origFilename);

        // a tap on the saved search runs its query
        ((MenuBuilder) searches).performItemAction(tasks, 0);
        // performItemAction runs the item as a tap would, and the saved query lands in the search
        // view's text.
        assertEquals("todo", main.mainViews.searchView.getQuery().toString());
        // a tap on the recent note opens it
        ((MenuBuilder) main.mainViews.recentNotesMenu).performItemAction(main.mainViews.recentNotesMenu.getItem(0), 0);
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoteFragment));
    }

    /**
     * Matches items by title text and returns null if no item matches.
     */
    private static MenuItem find(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        return null;
    }

    /** The repository scan the app starts on opening, run to its end. */
    private static void scan(MainActivity main) throws Exception {
        // startScan only records a service start. The last started intent is taken, and the
        // service is built and driven by hand.
        ScanNotesService.startScan(main, main.repoModel.getTitle());
        Intent start = null;
        for (Intent next; (next = shadowOf(main.getApplication()).getNextStartedService()) != null; ) start = next;
        ScanNotesService service = Robolectric.buildService(ScanNotesService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // Polls for up to 1000 × 25 ms, about 25 s, until the service stops itself. The main
        // looper is idled each time so posted results run, and onDestroy then ends the service.
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        service.onDestroy();
    }
}
