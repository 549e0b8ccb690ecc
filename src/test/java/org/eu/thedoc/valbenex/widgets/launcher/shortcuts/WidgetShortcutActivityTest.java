/*
 * Drives the shortcut screen through Robolectric the way a launcher would. Each test builds
 * WidgetShortcutActivity from a create-shortcut intent, finds its fragment's card layout by tag,
 * clicks cards by child index and walks the dialogs that follow through the fragment's child
 * fragment manager. Every pin is read back from ShortcutManager, and newlyPinned picks out the
 * single shortcut a click added by comparing ids against a snapshot taken before the click. The
 * pinned intent is then resolved or launched to check which screen it starts and what it acts on.
 * Lists and dialogs appear asynchronously, so clicks alternate with await polls and main-looper
 * idling.
 */
package org.eu.thedoc.valbenex.widgets.launcher.shortcuts;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NoteViewHolder;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.FleetingNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.SynchronizationIntentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.core.AppDatabaseProvider;

/**
 * Launcher shortcuts: the launcher's create-shortcut request opens the shortcut screen; the folder
 * card asks for a repository folder and a name and pins a shortcut that opens the notes list there;
 * the fleeting-note-with-template card pins a shortcut whose note gets the template's text.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetShortcutActivityTest {

    @Test
    public void folderCardPinsAShortcutToTheRepository() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setPackage(app.getPackageName());
        // Resolving the create-shortcut action inside the app's own package checks that the
        // manifest routes it to WidgetShortcutActivity; the other tests skip this and build the
        // activity by class.
        String target = app.getPackageManager().resolveActivity(create, 0).activityInfo.name;
        assertEquals(WidgetShortcutActivity.class.getName(), target);
        // setClassName makes the same intent explicit so Robolectric can build the activity from
        // it, and setup() runs it through resume so the fragment and its cards exist.
        WidgetShortcutActivity activity = Robolectric.buildActivity(WidgetShortcutActivity.class,
                create.setClassName(app, target)).setup().get();
        WidgetShortcutFragment fragment = (WidgetShortcutFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("widget-shortcut-fragment");
        ViewGroup cards = fragment.requireView().findViewById(R.id.fragment_widget_linear_layout);
        // The card indexes used in these tests (2, 3, 4 to 8, 10, 12, 13) depend on this count and
        // order, so adding or reordering cards in the layout shifts every index.
        assertEquals(14, cards.getChildCount());

        // A FOLDER-type note row gives the picker a folder to list under the repository; its
        // relativeFilename "/ideas" is what the notes list reports later as its current folder.
        Note folder = new Note();
        folder.title = folder.origFilename = "ideas";
        folder.relativeFilename = "/ideas";
        folder.subfolder = "";
        folder.uri = "file://" + app.getFilesDir() + "/notes/ideas";
        folder.setNoteType("FOLDER");
        // The insert goes through the shared offMainThread helper and finishes before the picker
        // is opened and queries folders.
        offMainThread(() -> AppDatabaseProvider.getDatabase(app, "App Folder").noteDao().insertNote(folder));

        cards.getChildAt(3).performClick(); // the folder card
        FragmentManager dialogs = fragment.getChildFragmentManager();
        RepoListDialogFragment picker = (RepoListDialogFragment) dialogs.findFragmentByTag("repo-list-dialog-fragment");
        // The picker fills its recycler asynchronously, so the test polls until the first row is
        // bound before clicking it.
        await(() -> picker.repoRecycler.findViewHolderForAdapterPosition(0) != null);
        // the repository's arrow lists its folders; a folder's arrow picks it
        picker.repoRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview_btn_menu).performClick();
        // The arrow click rebinds the same recycler with folder rows; a NoteViewHolder at position
        // 0 shows the folder list has replaced the repository list.
        await(() -> picker.repoRecycler.findViewHolderForAdapterPosition(0) instanceof NoteViewHolder);
        ((NoteViewHolder) picker.repoRecycler.findViewHolderForAdapterPosition(0)).menuButton.performClick();
        // Idling lets the pick be delivered and the name editor be shown, so the tag lookup below
        // finds it.
        ShadowLooper.idleMainLooper();
        EditorDialogFragment name = (EditorDialogFragment) dialogs.findFragmentByTag("editor-dialog-fragment");
        name.editText.setText("Notes home");
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the queued main-thread work lets the confirmed name reach the pin request before
        // ShortcutManager is read.
        ShadowLooper.idleMainLooper();

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one entry is expected because this test pins nothing else.
        assertEquals(1, pinned.size());
        assertEquals("Notes home", pinned.get(0).getShortLabel().toString());
        Intent open = pinned.get(0).getIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The repository extra carries the title of the repository picked in the dialog.
        assertEquals("App Folder", open.getStringExtra("extras-repository"));

        // the shortcut opens the main screen with the notes list in that folder
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // MainActivity attaches the notes list after setup returns, so the test polls for the
        // fragment under its tag.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        NotesListFragment list = (NotesListFragment) main.getSupportFragmentManager().findFragmentByTag("notes-list");
        // A non-null sortSettings is taken as the sign that the list has finished loading before
        // the folder is read.
        await(() -> list.sortSettings != null);
        assertEquals("/ideas", list.getCurrentFolder());
    }

    @Test
    public void eachOtherCardPinsAShortcutThatStartsItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit class intent is used here; the test above already covered action resolution.
        WidgetShortcutActivity activity = Robolectric.buildActivity(WidgetShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app, WidgetShortcutActivity.class)).setup().get();
        WidgetShortcutFragment fragment = (WidgetShortcutFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("widget-shortcut-fragment");
        ViewGroup cards = fragment.requireView().findViewById(R.id.fragment_widget_linear_layout);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // card -> the activity its pinned shortcut starts and the extra that activity acts on
        Object[][] expected = {
                {4, MainActivity.class, "extras-focus-search-view"},
                {5, AddNoteActivity.class, "AUDIO"},
                {6, AddNoteActivity.class, "DRAWING"},
                {7, AddNoteActivity.class, "TASK"},
                {8, org.eu.thedoc.valbenex.widgets.intents.JunkCleanerActivity.class, null},
                {12, WidgetShortcutActivity.class, null},
                {13, org.eu.thedoc.valbenex.screens.DraftNoteActivity.class, null},
        };
        // Each pass snapshots the pins before clicking, so newlyPinned sees only that card's
        // shortcut; card 12's shortcut starts WidgetShortcutActivity itself.
        for (Object[] row : expected) {
            List<ShortcutInfo> before = shortcuts.getPinnedShortcuts();
            cards.getChildAt((Integer) row[0]).performClick();
            ShadowLooper.idleMainLooper();
            Intent open = newlyPinned(shortcuts, before);
            // Resolution works whether the shortcut intent names a component or only an action.
            String started = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
            assertEquals(((Class<?>) row[1]).getName(), started);
            if (row[1] == AddNoteActivity.class) {
                // Only create() is run, so the assertion shows noteType is already set from the
                // intent by then.
                AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, open).create().get();
                assertEquals(row[2], add.noteType);
            } else if (row[1] == MainActivity.class) {
                MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
                // After repoModel loads, one more idle lets the focus-search extra be applied; a
                // non-iconified search view means it was opened.
                await(() -> main.repoModel != null);
                ShadowLooper.idleMainLooper();
                assertEquals(false, main.mainViews.searchView.isIconified());
            }
        }

        // sync download: repository pick, name, then the shortcut asks the sync for that repository
        List<ShortcutInfo> before = shortcuts.getPinnedShortcuts();
        cards.getChildAt(10).performClick();
        FragmentManager dialogs = fragment.getChildFragmentManager();
        RepoListDialogFragment picker = (RepoListDialogFragment) dialogs.findFragmentByTag("repo-list-dialog-fragment");
        await(() -> picker.repoRecycler.findViewHolderForAdapterPosition(0) != null);
        // Tapping the row's card picks the repository itself, unlike the arrow button in the
        // folder test, which descends into its folders.
        picker.repoRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView_generic).performClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment name = (EditorDialogFragment) dialogs.findFragmentByTag("editor-dialog-fragment");
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sync = newlyPinned(shortcuts, before);
        assertEquals(SynchronizationIntentActivity.class.getName(),
                app.getPackageManager().resolveActivity(sync, 0).activityInfo.name);
        // Launching the pinned intent on SynchronizationIntentActivity and idling lets it send its
        // sync request.
        Robolectric.buildActivity(SynchronizationIntentActivity.class, sync).setup();
        ShadowLooper.idleMainLooper();
        // offline here: the sync request answers at once with its sync-finished broadcast
        Intent finished = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("broadcast-action-sync-finished", finished.getAction());
        // The repository title picked in the dialog travels through the shortcut into the
        // sync-finished broadcast.
        assertEquals("App Folder", finished.getStringExtra("extras-repository"));
    }

    @Test
    public void templateCardPinsAFleetingNoteWithTheTemplatesText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The template is written before the screen opens, so the file list dialog shows it at
        // position 0.
        File templates = new File(app.getFilesDir(), ".templates");
        templates.mkdirs();
        Files.write(new File(templates, "day.md").toPath(), "# Plan\n".getBytes(StandardCharsets.UTF_8));
        new File(app.getFilesDir(), "notes").mkdirs(); // the "App Folder" repository's folder
        WidgetShortcutActivity activity = Robolectric.buildActivity(WidgetShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app, WidgetShortcutActivity.class)).setup().get();
        WidgetShortcutFragment fragment = (WidgetShortcutFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("widget-shortcut-fragment");
        ViewGroup cards = fragment.requireView().findViewById(R.id.fragment_widget_linear_layout);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Snapshot taken before card 2 is clicked, so the shortcut it pins can be told apart.
        List<ShortcutInfo> before = shortcuts.getPinnedShortcuts();

        // template, repository, name
        cards.getChildAt(2).performClick();
        FragmentManager dialogs = fragment.getChildFragmentManager();
        // This recycler belongs to the dialog's own view, not the fragment's, so it is looked up
        // through getDialog().
        RecyclerView files = ((FileListDialogFragment) dialogs.findFragmentByTag("file-list-dialog-fragment"))
                .getDialog().findViewById(R.id.dialog_generic_recyclerView);
        await(() -> files.findViewHolderForAdapterPosition(0) != null);
        // Picking the template moves the flow on to the repository picker.
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        RepoListDialogFragment picker = (RepoListDialogFragment) dialogs.findFragmentByTag("repo-list-dialog-fragment");
        await(() -> picker.repoRecycler.findViewHolderForAdapterPosition(0) != null);
        picker.repoRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView_generic).performClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment name = (EditorDialogFragment) dialogs.findFragmentByTag("editor-dialog-fragment");
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // the shortcut, with no title and no note prefix set, names the note by the default
        // prefix and fills in the template; a second note takes the next free name
        File note = runFleetingNote(newlyPinned(shortcuts, before));
        assertEquals("note.md", note.getName());
        assertEquals("# Plan\n", new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8));
        // The second launch finds note.md present and gets note_1.md, so an existing note is not
        // overwritten.
        assertEquals("note_1.md", runFleetingNote(newlyPinned(shortcuts, before)).getName());
    }

    /** The fleeting note the shortcut's intent makes: the file of the note it opens. */
    private static File runFleetingNote(Intent shortcut) throws Exception {
        // FleetingNoteActivity finishes itself after making the note; once isFinishing is true,
        // the activity it started next holds the note's file in its data uri, whose path becomes
        // the returned File.
        FleetingNoteActivity fleeting = Robolectric.buildActivity(FleetingNoteActivity.class, shortcut).setup().get();
        await(fleeting::isFinishing);
        return new File(shadowOf(fleeting).getNextStartedActivity().getData().getPath());
    }

    /**
     * Copies the current pins into an ArrayList the test owns, drops every id already present in
     * before, and requires exactly one left, so a click that pins nothing or several shortcuts
     * fails here.
     */
    private static Intent newlyPinned(ShortcutManager shortcuts, List<ShortcutInfo> before) {
        List<ShortcutInfo> now = new java.util.ArrayList<>(shortcuts.getPinnedShortcuts());
        now.removeIf(made -> before.stream().anyMatch(old -> old.getId().equals(made.getId())));
        assertEquals(1, now.size());
        return now.get(0).getIntent();
    }
}
