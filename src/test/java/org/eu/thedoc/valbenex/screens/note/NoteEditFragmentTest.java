/*
 * Robolectric tests that build a NoteEditFragment directly on a plain Activity, with no note
 * screen around it, and drive it through toolbar button models, popups, overlays, touch and key
 * events and editor text. A Screen listener records each callback the view raises as "button:",
 * "hotword:" or "page:" strings in `received`, so tests can assert the exact order of calls. setUp
 * writes a ";t" → "shortcut-tag" text shortcut to the "_settings" preferences before building the
 * view, then turns edit mode on. Each test sets the editor's text and selection before a click,
 * because button actions work on the current selection or cursor line.
 */
package org.eu.thedoc.valbenex.screens.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Editable;
import android.view.LayoutInflater;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.widgets.editor.Editor;
import com.google.android.material.slider.Slider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ui.HostCallbacks;
import app.span.style.DimmedSpan;
import app.span.style.OpaqueSpan;
import app.notes.MarkdownRepository;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

/**
 * The note view in edit mode: toolbar buttons (job 5), search in the note (job 7), hot words
 * (job 10), the task list of a task note (job 12) and the meta keys (job 17).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteEditFragmentTest {
    private NoteEditFragment view;
    private Editor editor;
    /**
     * Every callback in call order. JUnit creates a new test instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> received = new ArrayList<>();

    /** The screen's side: buttons by title and hot words. */
    private final class Screen implements NoteEditFragment.Listener {
        @Override
        public boolean onButtonAction(String name) {
            // Returning true for every title reports the action as handled.
            received.add("button:" + name);
            return true;
        }

        @Override
        public void onHotWordCaptured(String hotword) {
            received.add("hotword:" + hotword);
        }

        @Override
        public void onPageKey(int state) {
            received.add("page:" + state);
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the view can be attached
        // to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the hot word ";t" inserts a tag
        activity.getSharedPreferences("_settings", 0).edit()
                .putString(activity.getString(R.string.prefs_text_shortcuts_key), "{\";t\":\"shortcut-tag\"}")
                .commit();
        // Built after the shortcut is committed, on the same "_settings" store, so the view's text
        // shortcuts include ";t".
        view = new NoteEditFragment(LayoutInflater.from(activity), null, new HostCallbacks() {
        }, null, new MarkdownRepository(activity, new AppPreferences(activity, "_settings")));
        activity.setContentView(view.root);
        view.addListener(new Screen());
        editor = view.editor;
        // Edit mode comes last, once the listener and editor field are in place.
        view.setEditMode(true);
    }

    /**
     * The open and close markers are stored in subtitle and hint, which a wrap-style button such
     * as Bold reads.
     */
    private static ButtonModel button(String type, String title, String extra, String open, String close) {
        ButtonModel model = new ButtonModel();
        model.type = type;
        model.title = title;
        model.extra = extra;
        model.subtitle = open;
        model.hint = close;
        return model;
    }

    /**
     * Title and extra both carry the action string. The view runs the actions it knows by extra;
     * any other is passed to the screen by title, as "Save Note" shows.
     */
    private void click(String action) {
        view.onToolbarButtonClick(editor, button("type-custom", action, action, null, null));
    }

    @Test
    public void toolbarButtonsFormatTheNote() {
        editor.setText("Title\nline one\nline two");
        editor.setSelection(0, 5);
        // Selection 0..5 is "Title", which the Bold button wraps in its open and close markers.
        view.onToolbarButtonClick(editor, button("style-start-end-action", "Bold", null, "**", "**"));
        assertEquals("**Title**\nline one\nline two", view.getContent());

        // The cursor sits inside the first line. setHeading(2) prefixes "## " and setHeading(0)
        // removes the prefix.
        editor.setSelection(2);
        view.setHeading(2);
        assertTrue(view.getContent().startsWith("## **Title**\n"));
        view.setHeading(0);
        assertTrue(view.getContent().startsWith("**Title**\n"));

        // lines 2 and 3 selected: indent, quote, and back
        int start = view.getContent().indexOf("line one");
        editor.setSelection(start, view.getContent().length());
        // Each selected line gains two spaces. The indent-left step takes them off again, so the
        // quote toggle works on bare lines.
        click("indent-right");
        assertTrue(view.getContent().endsWith("\n  line one\n  line two"));
        click("indent-left");
        click("toggle-blockquote");
        assertTrue(view.getContent().endsWith("\n> line one\n> line two"));
        click("toggle-blockquote");
        assertTrue(view.getContent().endsWith("\nline one\nline two"));

        editor.setText("- [ ] a\n- [x] b");
        // On mixed boxes the first press ticks every line; pressing again clears them all.
        click("task-uncheck");
        assertEquals("- [x] a\n- [x] b", view.getContent());
        click("task-uncheck");
        assertEquals("- [ ] a\n- [ ] b", view.getContent());

        // a 3 x 2 table from the table overlay
        editor.setText("");
        // From empty text, the overlay's default insert gives a header row, a separator and two
        // body rows of three cells, with a leading newline.
        click("insert-table");
        view.overlayContainer.findViewById(R.id.overlay_insert_table_insert).performClick();
        assertEquals("\n|    |    |    |\n|----|----|----|\n|    |    |    |\n|    |    |    |", view.getContent());

        // Lock toggles whether the editor accepts typed text; the second press restores it.
        click("lock");
        assertFalse(editor.acceptsText("a"));
        click("lock");
        assertTrue(editor.acceptsText("a"));

        // an insert button runs its hot word's command; buttons the view does not run itself go to
        // the screen by title
        click("insert-tag");
        // insert-tag and insert-authors come back as hot-word commands. "Save Note" is not run by
        // the view, so it reaches the screen by title.
        click("insert-authors");
        click("Save Note");
        assertEquals(List.of("hotword:shortcut-tag", "hotword:shortcut-author", "button:Save Note"), received);

        // meta keys toolbar: a chosen modifier holds for one key; page keys scroll the screen
        click("toggle-meta-keys-toolbar");
        assertEquals(android.view.View.VISIBLE, view.metaKeysList.getVisibility());
        // 4096 is KeyEvent.META_CTRL_ON. The next key consumes the modifier, so the state returns
        // to 0 after one key.
        view.metaKeyAdapter.addModifier(4096, 0, "meta-key-ctrl");
        view.keySender.sendKey(android.view.KeyEvent.KEYCODE_PAGE_DOWN);
        // The page callback receives the key code, and KEYCODE_PAGE_DOWN is 93.
        assertEquals(List.of("hotword:shortcut-tag", "hotword:shortcut-author", "button:Save Note", "page:93"), received);
        assertEquals(0, view.metaKeyAdapter.modifierState);
    }

    @Test
    public void aModifierTappedOffIsClearedAgain() {
        click("toggle-meta-keys-toolbar");
        // Idling lets the meta keys list lay out, so a holder exists at position 0.
        ShadowLooper.idleMainLooper();
        // Ctrl on, then off again
        metaKey(0).performClick();
        ShadowLooper.idleMainLooper();
        metaKey(0).performClick();
        // A second tap on the same modifier must clear it, not leave it set.
        assertEquals(0, view.metaKeyAdapter.modifierState);
    }

    private android.view.View metaKey(int position) {
        // Assumes the list has laid out its rows; findViewHolderForAdapterPosition returns null
        // for a row that is not shown.
        return ((app.viewholder.ImageButtonViewHolder) view.metaKeysList.findViewHolderForAdapterPosition(position)).imageButton;
    }

    @Test
    public void headingButtonSetsTheLevelChosenInItsPopup() {
        editor.setText("Title\nbody");
        editor.setSelection(2);
        click("insert-heading");
        // In the heading popup the item index is the level: item 2 writes "## " and item 0 removes
        // the heading.
        view.attachMenu.performItemClick(2);
        assertEquals("## Title\nbody", view.getContent());
        click("insert-heading");
        view.attachMenu.performItemClick(0);
        assertEquals("Title\nbody", view.getContent());
    }

    @Test
    public void longPressOnTheCheckboxButtonWritesTheMarkChosenInItsPopup() {
        editor.setText("- [ ] call Bob");
        editor.setSelection(3);
        // A long press on the checkbox button opens a popup of marks. Item 1 replaces the box's
        // mark on the cursor line with "!".
        view.onToolbarButtonLongClick(editor, button("type-custom", "Toggle checkbox", "task-check", null, null));
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals("- [!] call Bob", view.getContent());
    }

    @Test
    public void scrollButtonsScrollTheEditorToTheTopAndTheEnd() {
        // 300 lines make the text taller than the scroll view, so it can scroll at all. Idling
        // lays it out first.
        editor.setText("line\n".repeat(300));
        editor.setSelection(0);
        ShadowLooper.idleMainLooper();
        click("scroll-to-end");
        ShadowLooper.idleMainLooper();
        assertTrue(view.scrollView.getScrollY() > 0);
        click("scroll-to-top");
        ShadowLooper.idleMainLooper();
        assertEquals(0, view.scrollView.getScrollY());
    }

    @Test
    public void searchSelectsMatchesInTurnAndWraps() {
        editor.setText("ab ab ab");
        // Matching ignores case, so "AB" finds "ab". The first call lands on 0. A call starting
        // from a match moves to the next one (0 → 3, selecting 3..5). From the last match (6) it
        // wraps to 0, searching backwards from 0 wraps to 6, and no match gives -1.
        view.searchInEditor("AB", view.editorSearchIndex, false);
        assertEquals(0, view.editorSearchIndex);
        view.searchInEditor("AB", view.editorSearchIndex, false);
        assertEquals(3, view.editorSearchIndex);
        assertEquals(3, editor.getSelectionStart());
        assertEquals(5, editor.getSelectionEnd());
        view.searchInEditor("AB", 6, false);
        assertEquals(0, view.editorSearchIndex);
        view.searchInEditor("AB", 0, true);
        assertEquals(6, view.editorSearchIndex);
        view.searchInEditor("zz", 0, false);
        assertEquals(-1, view.editorSearchIndex);
    }

    @Test
    public void hotWordRunsItsCommandAndLeavesNoTrace() {
        editor.setText("note ");
        editor.requestFocus();
        editor.setSelection(5);
        // Clearing dirty first means the isDirty() check below can only pass if the hot word
        // marked the note dirty.
        view.setDirty("test", false);
        // Two inserts stand for typing ";" then "t". The hot-word check runs from the looper,
        // which the idle call drains.
        editor.getText().insert(5, ";");
        editor.getText().insert(6, "t");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("hotword:shortcut-tag"), received);
        // The typed ";t" is removed, so the text is back to "note ".
        assertEquals("note ", view.getContent());
        assertTrue(view.isDirty());
    }

    @Test
    public void taskNoteListsItsTasksAndHidesChecked() throws InterruptedException {
        // Three task lines, one already ticked, and one nested under another by two spaces.
        editor.setText("# Shop\n- [ ] milk\n- [x] bread\n  - [ ] eggs");
        Note note = new Note();
        note.setNoteType("TASK");
        view.setNote(note);
        TaskNotesAdapter adapter = (TaskNotesAdapter) view.adapter;
        // The list is loaded from the editor text; idling lets it deliver.
        view.loadItems();
        ShadowLooper.idleMainLooper();
        assertEquals(3, adapter.getCurrentList().size());
        view.filterTasks(true);
        // the list differ works off the main thread and posts its result back
        for (int i = 0; i < 3000 && adapter.getCurrentList().size() == 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<ModelIdentity> open = adapter.getCurrentList();
        assertEquals(2, open.size());
        // After hiding the ticked one, row 1 is the nested "eggs" task.
        assertEquals("eggs", open.get(1).label);
        assertEquals(3, open.get(1).colorId);

        // a tap on a task's row checks its line in the text
        ((TaskNotesAdapter.TaskViewHolder) app.testing.AppStart.shownRow(view.itemsList, 1)).cardView.performClick();
        assertEquals("# Shop\n- [ ] milk\n- [x] bread\n  - [x] eggs", view.getContent());
    }

    @Test
    public void aTapOnATaskTitleChecksItsLine() {
        editor.setText("- [ ] milk");
        Note note = new Note();
        note.setNoteType("TASK");
        view.setNote(note);
        view.loadItems();
        ShadowLooper.idleMainLooper();
        ((TaskNotesAdapter.TaskViewHolder) app.testing.AppStart.shownRow(view.itemsList, 0)).titleText.performClick();
        assertEquals("- [x] milk", view.getContent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawingRowShowsTheSizeOfItsFile() throws Exception {
        // A real 1x1 PNG written through the JVM's ImageIO, so the file has a byte length to show.
        File folder = Files.createTempDirectory("drawings").toFile();
        File png = new File(folder, "pic.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // The repository and the note both point into the temporary folder, so the relative link
        // "pic.png" can resolve to the file written there.
        view.repository = new RepositoryModel();
        view.repository.setUri(Uri.fromFile(folder).toString());
        editor.setText("![pic](pic.png)");
        Note note = new Note();
        note.uri = Uri.fromFile(new File(folder, "sketch.md")).toString();
        note.setNoteType("DRAWING");
        view.setNote(note);
        ShadowLooper.idleMainLooper();
        DrawingAdapter.DrawingViewHolder row = (DrawingAdapter.DrawingViewHolder) app.testing.AppStart.shownRow(view.itemsList, 0);
        // The row shows the file's byte count followed by " B".
        assertEquals(png.length() + " B", row.sizeText.getText().toString());
    }

    @Test
    public void syncTagsCleanerKeepsOneSideOfTheConflictAndUndoes() throws Exception {
        // Material's snackbar queue is static and outlives Robolectric's reset: a task snackbar an
        // earlier test of this class left current would keep this one waiting, so it starts empty.
        java.lang.reflect.Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        // Setting the static field to null drops the old snackbar queue.
        queue.set(null, null);
        // The conflict gives one line under each marker. Popup item 0 keeps the line after the NEW
        // marker and drops both markers.
        String conflict = "a\n<< OLD << old line\n>> NEW >> new line\nb";
        editor.setText(conflict);
        click("clean-sync-tags");
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("a\nnew line\nb", view.getContent());
        ShadowLooper.idleMainLooper();
        // The snackbar's action undoes the clean-up and restores the full conflict text.
        view.root.getRootView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(conflict, view.getContent());
    }

    @Test
    public void focusModeDimsAllButTheSentenceAtTheCursor() {
        // "One. Two three." is 15 characters long, and offset 6 is inside the second sentence.
        editor.setText("One. Two three.");
        editor.setSelection(6);
        click("toggle-focus-mode");
        Editable text = editor.getText();
        // Focus mode lays one DimmedSpan over the text, and an OpaqueSpan lights the sentence at
        // the cursor.
        assertEquals(1, text.getSpans(0, 15, DimmedSpan.class).length);
        for (int cursor : new int[]{6, 1}) {
            editor.setSelection(cursor);
            // Runs 200 ms of looper time so the span update after a cursor move can take place.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            OpaqueSpan[] lit = text.getSpans(0, 15, OpaqueSpan.class);
            assertEquals(1, lit.length);
            // Cursor 6 lights 4..15 (the space after "One." plus "Two three."); cursor 1 lights
            // 0..4, "One.".
            assertEquals(cursor == 6 ? 4 : 0, text.getSpanStart(lit[0]));
            assertEquals(cursor == 6 ? 15 : 4, text.getSpanEnd(lit[0]));
        }
        click("toggle-focus-mode");
        assertEquals(0, text.getSpans(0, 15, DimmedSpan.class).length);
    }

    @Test
    public void textSettingsSlidersStartAtTheStoredValuesAndSetTheEditor() {
        // The stored line spacing is set before the overlay opens, so its slider starts at 3.
        view.settings.putInt(view.getString(R.string.prefs_line_spacing_key), 3);
        click("text-settings");
        ShadowLooper.idleMainLooper();
        Slider fontSize = view.overlayContainer.findViewById(R.id.overlay_text_settings_font_size);
        Slider lineSpacing = view.overlayContainer.findViewById(R.id.overlay_text_settings_line_spacing);
        assertEquals(3f, lineSpacing.getValue(), 0f);
        // a tap at each slider's right end chooses its largest value
        for (Slider slider : new Slider[]{fontSize, lineSpacing}) {
            // One pixel inside the right edge, at mid-height, is where the slider reads its
            // largest value.
            float x = slider.getWidth() - 1, y = slider.getHeight() / 2f;
            slider.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            slider.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
        float scale = view.getContext().getResources().getDisplayMetrics().scaledDensity;
        // The font size ends at 40 sp, turned into pixels with scaledDensity; line spacing ends at
        // 20.
        assertEquals(40 * scale, editor.getTextSize(), 0.01f);
        assertEquals(20f, editor.getLineSpacingExtra(), 0.01f);
        // a note opened later shows them too
        NoteEditFragment next = new NoteEditFragment(LayoutInflater.from(view.getContext()), null, new HostCallbacks() {
        }, null, null);
        assertEquals(40 * scale, next.editor.getTextSize(), 0.01f);
        assertEquals(20f, next.editor.getLineSpacingExtra(), 0.01f);
    }

    @Test
    public void rotateScreenTurnsToTheOtherOrientation() {
        // From portrait the first press requests landscape. Setting "+land" makes the
        // configuration landscape, so the second press requests portrait, following the current
        // configuration rather than the last request.
        click("rotate-screen");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ((Activity) view.getContext()).getRequestedOrientation());
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        click("rotate-screen");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ((Activity) view.getContext()).getRequestedOrientation());
    }
}
