/*
 * Robolectric tests that drive the notes list along the launcher path: the splash activity, then
 * the main activity built from the intent the splash activity started, over a real folder of
 * markdown files. setUp stores the card display setting, waits for the "notes-list" fragment,
 * writes two notes plus one in a subfolder, runs the scan service to its end and waits until the
 * top level shows four entries. Each test then works through cards, bottom sheets, toolbar menus
 * and dialogs, and polls with await until the adapter's snapshot or the files on disk show the
 * result. names() and row() read the shown filenames and find a card by its name.
 */
package org.eu.thedoc.valbenex.screens.noteslist;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.menuTitles;
import static app.testing.AppStart.openSettings;
import static app.testing.AppStart.startSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.sortnotes.SortDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.PasscodeActivity;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NoteViewHolder;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The notes list of the "App Folder" as the launcher opens it, over files scanned from its folder:
 * browse, search with a tag chip and open (job 2), multi-select actions (job 2), sort (job 3), the
 * cards' dates in the app-wide date format.
 */
@RunWith(RobolectricTestRunner.class)
// The repository database client is a process-wide cache that outlives each test's files, so the
// tag search runs first, before the delete test has removed and rescanned notes, and the rename
// test last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NotesListFragmentTest {
    /**
     * Set again by setUp before every test: the main activity, its notes-list fragment and the
     * repository's folder on disk.
     */
    private MainActivity main;
    private NotesListFragment list;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // the cards show their tags and dates, as chosen in the notes-list settings
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // commit() writes at once, so the display setting is stored before the splash activity
        // starts the main one.
        app.getSharedPreferences("_settings", 0).edit()
                .putStringSet(app.getString(R.string.prefs_notelist_cardview_display_key), java.util.Set.of("tags", "date")).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The list fragment can be attached after setup() returns, so it is looked up only after
        // the wait.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        list = (NotesListFragment) main.getSupportFragmentManager().findFragmentByTag("notes-list");
        // The repository URI is turned into a plain path, so the files below are written straight
        // into the folder the repository points at.
        folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        // The subfolder must exist before write("ideas/rocket.md", ...), because Files.write makes
        // no parent directories.
        new File(folder, "ideas").mkdirs();
        new File(folder, "recycle-bin").mkdirs(); // made on opening, when the bin cleanup runs
        write("todo.md", "---\ntags: [work]\n---\n# Todo\n");
        write("alpha.md", "# Alpha\n");
        write("ideas/rocket.md", "# Rocket\n");
        scan();
        await(() -> names().size() == 4);
        // Four entries: two notes and two folders, while rocket.md stays inside ideas. They are
        // sorted before comparing because the list's own order depends on the sort setting.
        assertEquals(List.of("alpha.md", "ideas", "recycle-bin", "todo.md"), names().stream().sorted().toList());
    }

    private void write(String name, String text) throws Exception {
        // Replaces any file already there, so each test starts from the same note text.
        Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The repository scan the app starts on opening, run to its end. */
    private void scan() throws Exception {
        // startScan only queues a service start, so the intent is taken from the shadow
        // application rather than run here.
        ScanNotesService.startScan(main, main.repoModel.getTitle());
        Intent start = null;
        // Drains every started service intent and keeps the last one, which is the request just
        // queued.
        for (Intent next; (next = shadowOf(main.getApplication()).getNextStartedService()) != null; ) start = next;
        ScanNotesService service = Robolectric.buildService(ScanNotesService.class, start).create().get();
        // The built service is not started by Robolectric itself, so onStartCommand is called by
        // hand.
        service.onStartCommand(start, 0, 1);
        // Polls up to 1000 times at 25 ms, about 25 seconds, idling the main looper so posted work
        // runs, until the service stops itself. If it never does, the loop just ends and later
        // awaits decide the outcome.
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        service.onDestroy();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Filenames in the order the adapter currently shows them, folders included.
        for (Note note : list.notesListView.adapter.snapshot().getItems()) names.add(note.origFilename);
        return names;
    }

    private NoteViewHolder row(String name) {
        RecyclerView view = list.notesListView.recyclerView;
        // Without a window the RecyclerView gets no layout pass, so it is measured and laid out at
        // a fixed 1080 by 1920 to bind view holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // The adapter position is the name's index in names(), so both must come from the same
        // snapshot order.
        return (NoteViewHolder) view.findViewHolderForAdapterPosition(names().indexOf(name));
    }

    @Test
    public void browseAFolderSearchByATagChipAndOpenANote() throws Exception {
        // a folder's card opens it, with its breadcrumbs; back goes up again
        row("ideas").cardView.performClick();
        // Inside ideas only rocket.md is listed, and the current folder reads "/ideas".
        await(() -> names().equals(List.of("rocket.md")));
        assertEquals("/ideas", list.getCurrentFolder());
        // More than one breadcrumb: one for the root and one for the opened folder.
        assertTrue(list.notesListView.breadcrumbsView.getChildCount() > 1);
        assertTrue(list.isOpen());
        await(() -> names().size() == 4);

        // a note's menu button opens its actions; "bookmark" marks it
        row("alpha.md").menuButton.performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) list.getChildFragmentManager()
                .findFragmentByTag("note-bottom-sheet-dialog");
        sheet.getDialog().findViewById(R.id.tv_bookmark).performClick();
        // The bookmark flag is read from the adapter's items, so this passes only once the updated
        // note reaches the list.
        await(() -> list.notesListView.adapter.snapshot().getItems().stream().anyMatch(n -> Boolean.TRUE.equals(n.bookmark) && "alpha.md".equals(n.origFilename)));
        // a bookmark's sheet offers "edit", which opens the note in edit mode
        row("alpha.md").menuButton.performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.fragment.app.DialogFragment) list.getChildFragmentManager().findFragmentByTag("note-bottom-sheet-dialog"))
                .getDialog().findViewById(R.id.tv_edit_note).performClick();
        // "edit" opens a NoteFragment whose args-edit-mode argument is true.
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoteFragment && f.requireArguments().getBoolean("args-edit-mode")));
        main.getOnBackPressedDispatcher().onBackPressed();
        // After back, the list's view may be rebuilt, so notesListView is checked for null before
        // it is read.
        await(() -> list.notesListView != null && names().size() == 4);

        // a note's tag chip searches the notes with that tag
        NoteViewHolder todo = row("todo.md");
        todo.tagChipsGroup.getChildAt(0).performClick();
        // Clicking the first chip, the work tag, sets the query at once, so it is checked without
        // waiting. The filtering that follows is awaited.
        assertEquals("tags:#work", list.notesListView.searchView.getQuery().toString());
        await(() -> names().equals(List.of("todo.md")));

        // a tap on the note opens it
        row("todo.md").cardView.performClick();
        // A plain tap opens the note with args-edit-mode false, unlike the sheet's "edit".
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoteFragment && !f.requireArguments().getBoolean("args-edit-mode")));
    }

    @Test
    public void viaItsSheetANoteIsRenamedToTheNameTypedInTheEditor() throws Exception {
        row("alpha.md").menuButton.performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.fragment.app.DialogFragment) list.getChildFragmentManager().findFragmentByTag("note-bottom-sheet-dialog"))
                .getDialog().findViewById(R.id.tv_rename_note).performClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) list.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        // The new name is typed in full, extension included, and the positive button applies it.
        editor.editText.setText("delta.md");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list and the disk are both checked, so the rename must reach the file as well as the
        // adapter.
        await(() -> names().contains("delta.md") && !names().contains("alpha.md"));
        assertTrue(new File(folder, "delta.md").exists());
        assertFalse(new File(folder, "alpha.md").exists());
    }

    @Test
    public void selectedFolderIsCopiedIntoAnotherWithItsNotes() throws Exception {
        new File(folder, "archive").mkdirs();
        // A long click selects the folder and starts selection mode.
        row("ideas").cardView.performLongClick();
        // The picker step is skipped by calling the callback directly with the same repository,
        // the target folder "archive" and the multi-copy action.
        list.onRepoPicked(main.repoModel, "archive", "action-note-copy-multi");
        File copy = new File(folder, "archive/ideas/rocket.md");
        // The copy finishes later, so the wait lasts until the copied note has content.
        await(() -> copy.length() > 0);
        assertEquals("# Rocket\n", Files.readString(copy.toPath()));
        // the folder outlives this test, so the copy goes again before the next one
        assertTrue(copy.delete() && copy.getParentFile().delete() && new File(folder, "archive").delete());
    }

    @Test
    public void selectedNotesAreDeletedAfterConfirmation() throws Exception {
        row("alpha.md").cardView.performLongClick();
        row("todo.md").cardView.performClick();
        assertEquals(2, list.notesListView.getSelectedNotes().size());
        assertTrue(list.actionModeActive);
        // menuTitles reads the titles of the move and copy items, in that order.
        assertEquals(List.of("Move", "Copy"), menuTitles(main, R.id.menu_multi_select_move, R.id.menu_multi_select_copy));

        clickMenu(main, R.id.menu_multi_select_delete);
        // the toolbar holds the selection's menu; rename is for one note only
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_multi_select_rename).isVisible());
        AlertDialog confirm = (AlertDialog) ((androidx.fragment.app.DialogFragment) list.getChildFragmentManager()
                .findFragmentByTag("confirm-dialog")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the two folders remain; deleting the selected notes leaves them untouched.
        await(() -> names().stream().sorted().toList().equals(List.of("ideas", "recycle-bin")));
        assertFalse(new File(folder, "alpha.md").exists());
        assertFalse(new File(folder, "todo.md").exists());
        assertFalse(list.actionModeActive);
    }

    @Test
    public void theSortDialogOrdersTheListByNameReversedWithFoldersFirst() throws Exception {
        clickMenu(main, R.id.menu_sort);
        SortDialogFragment sort = (SortDialogFragment) list.getChildFragmentManager().findFragmentByTag("sort-dialog-fragment");
        AlertDialog dialog = (AlertDialog) sort.getDialog();
        android.widget.RadioGroup keys = dialog.findViewById(R.id.dialog_sort_radio_group);
        ((android.widget.RadioButton) keys.getChildAt(1)).setChecked(true); // name
        sort.reverseChip.setChecked(true);
        sort.folderFirstChip.setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> names().equals(List.of("recycle-bin", "ideas", "todo.md", "alpha.md")));
    }

    @Test
    public void theCardsShowEachNotesDateInTheAppWideFormat() throws Exception {
        // the list's menu -> Settings -> Display -> app-wide date format, as its editor stores it
        SettingsActivity settings = startSettings(main).get();
        // The display group opens its fragment under the tag "prefs-display-fragment".
        PrefsDisplayFragment display = openSettings(settings, R.string.prefs_group_app_display_key, "prefs-display-fragment", PrefsDisplayFragment.class);
        display.findPreference(settings.getString(R.string.prefs_display_misc_app_wide_date_format_key)).performClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) display.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        // The quoted '@' is a literal, so a date shows as year/month/day, a space, then @ followed
        // by the two-digit hour.
        editor.editText.setText("yyyy/MM/dd '@'HH");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // the scanned note's card, shown again on browsing into its folder
        row("ideas").cardView.performClick();
        await(() -> names().equals(List.of("rocket.md")));
        long modified = new File(folder, "ideas/rocket.md").lastModified();
        // The expected text is the file's last-modified time in the same pattern and the default
        // locale, so the card's date must come from that time.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd '@'HH", java.util.Locale.getDefault()).format(new java.util.Date(modified)),
                row("rocket.md").dateView.getText().toString());
    }

    @Test
    public void theLockItemShowsOnceUnlockedAndLocksTheAppAtOnce() throws Exception {
        // a 5-minute lock timeout, then the passcode screen unlocks the app
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openSettings(settings, R.string.prefs_group_app_security_key, "prefs-security-fragment", PrefsSecurityFragment.class)
                .screenLockTimeoutPreference.callChangeListener(5);
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, new Intent(main, PasscodeActivity.class)).setup().get();
        ((EditText) passcode.findViewById(R.id.pinTextView)).setText("1234");
        passcode.findViewById(R.id.btnSubmit).performClick();
        // The passcode screen finishes once the PIN is accepted.
        await(passcode::isFinishing);
        // back on the list (paused behind the passcode screen), its menu is built again
        main.invalidateOptionsMenu();

        clickMenu(main, R.id.menu_lock);
        // Locking marks the screen-lock timer as timed out at once, without waiting out the five
        // minutes.
        assertTrue(main.getComponent().getScreenLockTimer().isTimedOut());
        // Once the app is locked, the lock item is no longer visible in the toolbar menu.
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_lock).isVisible());
    }
}
