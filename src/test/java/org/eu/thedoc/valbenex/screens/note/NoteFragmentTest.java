/*
 * Robolectric tests of the note screen as MainActivity's navigator opens it, checked against both
 * the editor text and the note's file on disk. setUp starts the splash activity, feeds the intent
 * it fires into MainActivity and waits for the repository to load. It then writes shopping.md in
 * the repository folder and inserts its database row, which gives `note` its id. Files, rows and
 * the screen are filled on other threads, so await polls a condition while draining the main
 * looper, and file reads swallow errors so polling continues. Notes are located by the fragment
 * tag "note-fragment-" + id.
 */
package org.eu.thedoc.valbenex.screens.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.callbacks.NoteDeleteConfirmation;
import app.testing.AppStart;
import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * The note screen as the notes list opens it (MainActivity's navigator): open (job 1), edit and
 * view (job 2), save (job 3) and delete (job 4).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteFragmentTest {
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private File file;
    private Note note;

    /**
     * Runs up to 3000 rounds of a 10 ms sleep plus a looper drain, about 30 seconds. The final
     * assertTrue checks the condition once more and fails the test if it never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        // Starting with ACTION_MAIN makes the splash screen pass on to the main screen. Its next
        // started intent is reused, so MainActivity gets what the splash screen sends.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = mainController.get();
        // The repository model is set asynchronously, and the folder and database below both
        // depend on it.
        await(() -> main.repoModel != null);
        // a note file in the repository's folder and its row in the repository's database
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        folder.mkdirs();
        file = new File(folder, "shopping.md");
        Files.write(file.toPath(), "# Shopping\n- [ ] milk\n".getBytes(StandardCharsets.UTF_8));
        note = new Note();
        note.uri = Uri.fromFile(file).toString();
        note.origFilename = "shopping.md";
        note.relativeFilename = "shopping.md";
        note.title = "Shopping";
        // insertNote's return value becomes note.id. join() guarantees the id is set before any
        // test opens the note.
        Thread insert = new Thread(() -> note.id = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle())
                .noteDao().insertNote(note));
        insert.start();
        insert.join();
    }

    @After
    public void tearDown() {
        // the screen leaves the app's shared services, so later tests get no late callbacks
        mainController.pause().stop().destroy();
    }

    private NoteFragment open(boolean editMode) throws InterruptedException {
        return open(note.id, editMode);
    }

    private NoteFragment open(long id, boolean editMode) throws InterruptedException {
        // Opening is asynchronous. The wait covers both steps: the fragment being added under its
        // tag, and its note field being loaded.
        main.getComponent().getNavigator().openNote(id, editMode);
        String tag = "note-fragment-" + id;
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof NoteFragment
                && ((NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).note != null);
        return (NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String fileText() throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void opensTheNoteByIdInViewMode() throws Exception {
        NoteFragment fragment = open(false);
        // The loaded content equals the file byte for byte, trailing newline included.
        assertEquals("# Shopping\n- [ ] milk\n", fragment.editFragment.getContent());
        assertFalse(fragment.editMode);
        assertEquals(android.view.View.VISIBLE, fragment.editFragment.viewerContainer.getVisibility());
        assertEquals("shopping.md", fragment.editFragment.getFileName());
    }

    /** The note screen's drawer lock leaves the main screen's loading bar alone. */
    @Test
    public void anOpenNoteShowsNoLoadingBar() throws Exception {
        open(false);
        assertEquals(android.view.View.GONE, main.mainViews.progressBar.getVisibility());
    }

    @Test
    public void editingAndLeavingEditModeSavesTheFile() throws Exception {
        NoteFragment fragment = open(false);
        // A RoboMenuItem with the menu's id takes the same path as a tap on that toolbar item.
        fragment.onMenuItemSelected(new RoboMenuItem(R.id.menu_note_edit));
        assertTrue(fragment.editMode);
        assertEquals(android.view.View.VISIBLE, fragment.editFragment.editorContainer.getVisibility());

        // Appending to the editor's Editable makes the text dirty without any button.
        fragment.editFragment.editor.getText().append("- [ ] bread\n");
        assertTrue(fragment.editFragment.isDirty());
        // the view menu item saves the dirty text and shows the rendered note again
        fragment.onMenuItemSelected(new RoboMenuItem(R.id.menu_note_view));
        assertFalse(fragment.editMode);
        // The save is written in the background; a read failure counts as "not yet" so polling
        // continues.
        await(() -> {
            try {
                return fileText().equals("# Shopping\n- [ ] milk\n- [ ] bread\n");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void saveButtonWritesOnlyDirtyText() throws Exception {
        NoteFragment fragment = open(true);
        // With clean text, "Save Note" returns false and nothing is written. After a change it
        // returns true and the file gets the new text.
        assertFalse(fragment.onButtonAction("Save Note"));
        fragment.editFragment.editor.setText("changed");
        assertTrue(fragment.onButtonAction("Save Note"));
        await(() -> {
            try {
                return fileText().equals("changed");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void deletingMovesTheNoteToTheBinAndClosesTheScreen() throws Exception {
        NoteFragment fragment = open(false);
        // Calls the confirmation's yes branch directly, without showing a dialog.
        new NoteDeleteConfirmation(fragment, fragment.note).onConfirmed(0);
        String tag = "note-fragment-" + note.id;
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) == null);
        assertFalse(file.exists());
        // Deleted notes go to a "recycle-bin" folder beside the note. The name is only checked for
        // "shopping", so a changed name still passes.
        File bin = new File(file.getParentFile(), "recycle-bin");
        assertTrue(String.join(",", bin.list()).contains("shopping"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void deletingAnAudioOfAnAudioNoteRemovesItsLinkAndFile() throws Exception {
        // A two-byte audio file and an "AUDIO" note linking to it in the same folder.
        File recording = new File(file.getParentFile(), "rec.m4a");
        Files.write(recording.toPath(), new byte[]{1, 2});
        File memoFile = new File(file.getParentFile(), "memo.md");
        Files.write(memoFile.toPath(), "# Memo\n[rec](rec.m4a)\n".getBytes(StandardCharsets.UTF_8));
        Note memo = new Note();
        memo.uri = Uri.fromFile(memoFile).toString();
        memo.origFilename = "memo.md";
        memo.relativeFilename = "memo.md";
        memo.title = "Memo";
        memo.setNoteType("AUDIO");
        Thread insert = new Thread(() -> memo.id = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle())
                .noteDao().insertNote(memo));
        insert.start();
        insert.join();
        NoteFragment fragment = open(memo.id, false);
        // the list is filled as the note opens
        await(() -> fragment.editFragment.adapter.getCurrentList().size() == 1);

        // the audio list's delete button asks first; yes removes the link and the file
        fragment.editFragment.onItemPlay("AUDIO", 0, fragment.editFragment.adapter.getCurrentList().get(0));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            try {
                // Only the link line's text goes: "[rec](rec.m4a)" is removed but its newline
                // stays, leaving "# Memo\n\n". The audio file must be gone too.
                return new String(Files.readAllBytes(memoFile.toPath()), StandardCharsets.UTF_8).equals("# Memo\n\n")
                        && !recording.exists();
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Writes a file beside shopping.md and inserts its row, with the file name as the title and
     * the text as the stored content. The content is what the backlink test searches.
     */
    private Note addNote(String name, String text) throws Exception {
        File added = new File(file.getParentFile(), name);
        Files.write(added.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Note model = new Note();
        model.uri = Uri.fromFile(added).toString();
        model.origFilename = name;
        model.relativeFilename = name;
        model.title = name;
        model.content = text;
        Thread insert = new Thread(() -> model.id = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle())
                .noteDao().insertNote(model));
        insert.start();
        insert.join();
        return model;
    }

    @Test
    public void taskNoteListsItsTasksOnOpenAndItsCheckAdditionRenameAndDeletionReachTheFile() throws Exception {
        // Front matter that marks the file as a task note.
        String head = "---\nnote_type: task\n---\n";
        Note todo = addNote("todo.md", head + "- [ ] milk\n- [ ] eggs\n");
        todo.setNoteType("TASK");
        // insertNote runs again on a row whose id is already set; the test relies on it storing
        // the TASK type on that row.
        Thread update = new Thread(() -> AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteDao().insertNote(todo));
        update.start();
        update.join();
        File todoFile = new File(file.getParentFile(), "todo.md");
        NoteFragment fragment = open(todo.id, false);
        NoteEditFragment view = fragment.editFragment;
        // the list is filled as the note opens, and its rows are laid out
        await(() -> view.itemsList.findViewHolderForAdapterPosition(1) != null);
        // a tap on a task's card checks its line in the file; the list still shows both once the
        // saved file is scanned back
        NoteAdapter shown = view.adapter;
        ((TaskNotesAdapter.TaskViewHolder) view.itemsList.findViewHolderForAdapterPosition(0)).cardView.performClick();
        // The tick triggers a save and a rescan, so the test waits for the file text and for a new
        // adapter to replace the one held before the tap.
        await(() -> text(todoFile).equals(head + "- [x] milk\n- [ ] eggs\n") && view.adapter != shown);
        assertEquals(2, view.adapter.getCurrentList().size());
        // the list's add control asks for a new task, which joins the list
        view.addTaskButton.performClick();
        answerEditorDialog(fragment, "bread");
        // "bread" is added as a third task.
        assertEquals(3, view.adapter.getCurrentList().size());
        // a task checked in the rendered note (its row left as it was): the row's edit button
        // still asks for the task's new text, its delete button drops the task's line
        tapWord(view.viewer, "eggs");
        assertTrue(view.getContent().contains("- [x] eggs\n"));
        ((TaskNotesAdapter.TaskViewHolder) view.itemsList.findViewHolderForAdapterPosition(1)).editButton.performClick();
        answerEditorDialog(fragment, "butter");
        // the renamed row shows its new text at once, its tick kept
        TaskNotesAdapter.TaskViewHolder renamed = (TaskNotesAdapter.TaskViewHolder) view.itemsList.findViewHolderForAdapterPosition(1);
        assertEquals("butter", renamed.titleText.getText().toString());
        assertTrue(renamed.checkBox.isChecked());
        ((TaskNotesAdapter.TaskViewHolder) view.itemsList.findViewHolderForAdapterPosition(0)).deleteButton.performClick();
        // leaving the screen writes them all
        main.getOnBackPressedDispatcher().onBackPressed();
        // The file is written only on leaving the screen. Traced: milk deleted, eggs renamed to
        // butter and still ticked, bread added last.
        await(() -> text(todoFile).equals(head + "- [x] butter\n- [ ] bread\n"));
    }

    /**
     * Returns "" on any read error, so a poll on a file that is not yet written simply compares
     * false.
     */
    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void notesLinkingToTheNoteAreItsBacklinks() throws Exception {
        // One markdown link, one wiki link with a label, and one note with no link, which must not
        // be listed.
        addNote("monday.md", "Buy what [the list](shopping.md) says\n");
        addNote("tuesday.md", "See [[shopping.md|Shopping]]\n");
        addNote("groceries.md", "# Groceries\n");
        // the note names its own file too, and is no backlink of itself
        note.content = "# Shopping\n[again](shopping.md)\n";
        // The row is saved again with content that links to its own file, so self-exclusion is
        // tested.
        Thread update = new Thread(() -> AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteDao().insertNote(note));
        update.start();
        update.join();
        NoteFragment fragment = open(false);
        await(() -> fragment.editFragment.backlinksAdapter.getItemCount() > 0);
        // The set check ignores order, and the count check below rules out a name listed twice.
        assertEquals(java.util.Set.of("monday.md", "tuesday.md"), new java.util.HashSet<>(fragment.editFragment.backlinksAdapter.getCurrentList()));
        assertEquals(2, fragment.editFragment.backlinksAdapter.getItemCount());
    }

    @Test
    public void wikiLinkInTheRenderedNoteOpensItsNoteAndAMissingOneOffersToCreateIt() throws Exception {
        Note groceries = addNote("groceries.md", "# Groceries\n");
        // The file is rewritten before opening: one wiki link to an existing note and one to a
        // file that does not exist.
        Files.write(file.toPath(), "See [[groceries.md|Groceries]] and [[nowhere.md|Nowhere]]\n".getBytes(StandardCharsets.UTF_8));
        NoteFragment fragment = open(false);
        await(() -> fragment.editFragment.viewer.getText().toString().contains("Nowhere"));
        android.text.Spanned shown = (android.text.Spanned) fragment.editFragment.viewer.getText();
        int at = shown.toString().indexOf("Groceries");
        // Each link's ClickableSpan is taken at the first character of its label in the rendered
        // text.
        android.text.style.ClickableSpan link = shown.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0];
        android.text.style.ClickableSpan missing = shown.getSpans(shown.toString().indexOf("Nowhere"),
                shown.toString().indexOf("Nowhere") + 1, android.text.style.ClickableSpan.class)[0];
        // The missing target is expected to offer a snackbar whose action reads "Create".
        fragment.editFragment.linkHandler.dispatchLinkClick(fragment.editFragment.viewer, missing);
        await(() -> fragment.editFragment.root.getRootView().findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertEquals("Create", ((android.widget.TextView) fragment.editFragment.root.getRootView()
                .findViewById(com.google.android.material.R.id.snackbar_action)).getText().toString());

        // The existing target opens its note, which shows up under its fragment tag.
        fragment.editFragment.linkHandler.dispatchLinkClick(fragment.editFragment.viewer, link);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("note-fragment-" + groceries.id) != null);
    }

    @Test
    public void dateLinkInTheRenderedNoteOpensTheNoteOfThatDate() throws Exception {
        Note diary = addNote("diary.md", "# Diary\n");
        // The row is updated with this date value. The link text "20240115" below matches its
        // leading digits.
        diary.date = 20240115000000000L;
        Thread update = new Thread(() -> AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteDao().insertNote(diary));
        update.start();
        update.join();
        NoteFragment fragment = open(false);
        // a repository without an id pattern reads a number link as a date
        fragment.repoModel.setUidRegex("");
        // "inline_url" is the action type under which the link text is passed to the screen.
        fragment.onTextAction("20240115", "inline_url");
        await(() -> main.getSupportFragmentManager().findFragmentByTag("note-fragment-" + diary.id) != null);
    }

    @Test
    public void encryptedNoteIsDecryptedWithItsRepositoryMethodOnOpen() throws Exception {
        main.repoModel.setEncryptionMethod("E2E");
        // The key is cached before encrypting, and the same cipher, keyed by repository title,
        // decrypts the note when it opens.
        main.encryptionHelper.passwordCipher.cachedKey = "correct horse";
        Note secret = addNote("secret.md.aes",
                main.encryptionHelper.passwordCipher.encryptText("# Secret\nplain words\n", main.repoModel.getTitle()));
        main.getComponent().getNavigator().openNote(secret.id, false);
        String tag = "note-fragment-" + secret.id;
        // Waits until the editor holds the decrypted plain text, not just until the fragment
        // exists.
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof NoteFragment
                && "# Secret\nplain words\n".equals(((NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag))
                .editFragment.getContent()));
    }

    @Test
    public void attachmentMenuPicksAFileWhichIsCopiedAndLinked() throws Exception {
        NoteFragment fragment = open(true);
        fragment.editFragment.runButtonAction("insert-attachment");
        // Item 2 of the attachment menu starts an ACTION_GET_CONTENT pick for a result.
        fragment.editFragment.attachMenu.performItemClick(2);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = new File(main.getCacheDir(), "receipt.pdf");
        Files.write(picked.toPath(), new byte[]{7});
        // Delivers the picked file's URI as an OK result. The file is then copied into the
        // repository and linked.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> fragment.editFragment.getContent().contains(".pdf)"));
        // the default name suffix is the date of the copy
        assertTrue(fragment.editFragment.getContent().matches("(?s).*\\d{8}-\\d{6}\\.pdf\\).*"));
    }

    /** Types the answer into the screen's editor dialog and presses its save button. */
    private static void answerEditorDialog(NoteFragment fragment, String answer) {
        // Idling first lets the dialog be added, so its tag resolves. The second idle runs what
        // the positive button posted.
        ShadowLooper.idleMainLooper();
        org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment dialog = (org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment)
                fragment.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        dialog.editText.setText(answer);
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goToLineButtonMovesTheCursorToTheTypedLine() throws Exception {
        NoteFragment fragment = open(true);
        fragment.editFragment.runButtonAction("go-to-line");
        answerEditorDialog(fragment, "2");
        assertEquals("# Shopping\n".length(), fragment.editFragment.editor.getSelectionStart());
    }

    @Test
    public void fullscreenButtonSlidesTheAppBarAwayAndBack() throws Exception {
        NoteFragment fragment = open(true);
        fragment.editFragment.runButtonAction("toggle-fullscreen");
        // One second of looper time lets the app bar's slide animation finish before its state is
        // read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(android.view.View.GONE, main.mainViews.appBar.getVisibility());
        fragment.editFragment.runButtonAction("toggle-fullscreen");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(android.view.View.VISIBLE, main.mainViews.appBar.getVisibility());
        // Coming back, the bar must be visible with no offset left over from the slide.
        assertEquals(0f, main.mainViews.appBar.getTranslationY(), 0f);
    }

    @Test
    public void renamingRenamesTheFile() throws Exception {
        NoteFragment fragment = open(false);
        // Renaming asks for the new name through the editor dialog. The file is renamed on disk,
        // so the old path must be gone.
        fragment.onRename(fragment.note);
        answerEditorDialog(fragment, "basket.md");
        await(() -> new File(file.getParentFile(), "basket.md").exists() && !file.exists());
    }

    @Test
    public void keyShortcutRunsItsButtonOnTheSelection() throws Exception {
        NoteFragment fragment = open(true);
        org.eu.thedoc.valbenex.databases.models.KeyModel bold = new org.eu.thedoc.valbenex.databases.models.KeyModel(
                "Bold", android.view.KeyEvent.META_CTRL_ON, android.view.KeyEvent.KEYCODE_B);
        // The Ctrl+B shortcut for the "Bold" button is stored in the meta database. The screen
        // loads shortcuts asynchronously, hence the wait on keyShortcuts.
        Thread insert = new Thread(() -> fragment.getComposition().getDatabase().getMetaDatabase().getKeyDao().insert(bold));
        insert.start();
        insert.join();
        await(() -> !fragment.editFragment.keyShortcuts.isEmpty());
        int milk = fragment.editFragment.getContent().indexOf("milk");
        fragment.editFragment.editor.setSelection(milk, milk + 4);
        // A key-down for B with Ctrl held, sent to the editor with "milk" selected, wraps it in
        // "**".
        fragment.editFragment.editor.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_B, 0, android.view.KeyEvent.META_CTRL_ON));
        assertEquals("# Shopping\n- [ ] **milk**\n", fragment.editFragment.getContent());
    }

    @Test
    public void undoHistoryOutlivesARestartOfTheScreen() throws Exception {
        NoteFragment fragment = open(true);
        fragment.editFragment.editor.getText().append("- [ ] eggs\n");
        // recreate() destroys the activity and builds a new one, so `main` is reassigned. The note
        // fragment is found again by its tag.
        mainController.recreate();
        main = mainController.get();
        String tag = "note-fragment-" + note.id;
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof NoteFragment
                && ((NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).editFragment.getContent().contains("eggs"));
        NoteFragment again = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // One undo brings back the text from before the append, so the history survived the
        // restart.
        again.editFragment.undo();
        assertEquals("# Shopping\n- [ ] milk\n", again.editFragment.getContent());
    }

    /**
     * Returns the first toolbar model whose extra is "redo", or null before the toolbar list is
     * filled.
     */
    private static org.eu.thedoc.valbenex.databases.models.ButtonModel redoButton(NoteEditFragment view) {
        for (Object button : view.buttonsAdapter.getCurrentList()) {
            if ("redo".equals(((org.eu.thedoc.valbenex.databases.models.ButtonModel) button).extra)) {
                return (org.eu.thedoc.valbenex.databases.models.ButtonModel) button;
            }
        }
        return null;
    }

    @Test
    public void redoButtonIsEnabledOnlyWhileThereIsSomethingToRedo() throws Exception {
        NoteFragment fragment = open(true);
        await(() -> redoButton(fragment.editFragment) != null);
        fragment.editFragment.editor.getText().append("- [ ] eggs\n");
        // Fresh edits leave nothing to redo. Undo enables the button, and redo disables it again
        // and restores "eggs".
        assertFalse(redoButton(fragment.editFragment).enabled);
        fragment.editFragment.undo();
        assertTrue(redoButton(fragment.editFragment).enabled);
        fragment.editFragment.redo();
        assertFalse(redoButton(fragment.editFragment).enabled);
        assertTrue(fragment.editFragment.getContent().endsWith("eggs\n"));
    }

    @Test
    public void downloadImagesButtonCopiesTheOnlineImageIntoTheRepository() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Port 0 lets the system choose a free local port. The finally block stops the server
        // whether the test passes or fails.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png";
            Files.write(file.toPath(), ("# Shopping\n![cat](" + url + ")\n").getBytes(StandardCharsets.UTF_8));
            NoteFragment fragment = open(true);
            // The first download button in the catalog is expected to replace each online image
            // link with a local copy.
            fragment.editFragment.onToolbarButtonClick(null,
                    org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonCatalog.downloadButtons.get(0));
            // Done when the URL has left the text. The copy is then found by walking the
            // repository folder for a ".png" file.
            await(() -> !fragment.editFragment.getContent().contains(url));
            assertTrue(fragment.editFragment.getContent().contains("cat.png"));
            File copy = Files.walk(file.getParentFile().toPath()).map(java.nio.file.Path::toFile)
                    .filter(f -> f.getName().endsWith(".png")).findFirst().orElse(null);
            // The saved copy must match the served bytes exactly.
            assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(copy.toPath())));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void searchInTheNoteSelectsTheNextMatch() throws Exception {
        // "milk, bread, " is 13 characters, so the second match starts at offset 13.
        Files.write(file.toPath(), "milk, bread, milk\n".getBytes(StandardCharsets.UTF_8));
        NoteFragment fragment = open(true);
        // A query change selects the first match, at 0.
        fragment.onSearchQueryChanged("milk");
        assertEquals(0, fragment.editFragment.editor.getSelectionStart());
        assertEquals(List.of("Previous", "Next", "Replace"), AppStart.menuTitles(main,
                R.id.menu_note_search_prev, R.id.menu_note_search_next, R.id.menu_note_search_replace));
        AppStart.clickMenu(main, R.id.menu_note_search_next);
        assertEquals(13, fragment.editFragment.editor.getSelectionStart());
    }

    @Test
    public void noteChosenFromTheNoteListIsLinked() throws Exception {
        Note groceries = addNote("groceries.md", "# Groceries\n");
        NoteFragment fragment = open(true);
        // "Show all Notes" is handled by the screen and opens the note links dialog.
        assertTrue(fragment.onButtonAction("Show all Notes"));
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("note-links-dialog") != null);
        // the list hands the chosen note back to the screen
        fragment.onModelChosen(main.repoModel.getTitle(), "action-note-link", groceries);
        await(() -> fragment.editFragment.getContent().contains("[groceries.md](groceries.md)"));
    }

    @Test
    public void hotWordTypedInTheEditorOffersTheRepositoryTags() throws Exception {
        // Sets the ";t" shortcut to "shortcut-tag", so typing it asks for a tag.
        main.getSharedPreferences("_settings", 0).edit()
                .putString(main.getString(R.string.prefs_text_shortcuts_key), "{\";t\":\"shortcut-tag\"}").commit();
        Note pantry = new Note();
        pantry.uri = Uri.fromFile(new File(file.getParentFile(), "pantry.md")).toString();
        pantry.origFilename = "pantry.md";
        pantry.relativeFilename = "pantry.md";
        pantry.title = "Pantry";
        // The only tagged note in the repository, so the tag list offers "food" with a count of 1.
        pantry.tags = "food";
        Thread insert = new Thread(() -> AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteDao().insertNote(pantry));
        insert.start();
        insert.join();
        NoteFragment fragment = open(true);
        android.widget.EditText editor = fragment.editFragment.editor;
        int end = editor.length();
        editor.requestFocus();
        editor.setSelection(end);
        // ";" and "t" are typed at the end of the text, and the hot word opens the searchable list
        // dialog.
        editor.getText().insert(end, ";");
        editor.getText().insert(end + 1, "t");
        await(() -> fragment.getChildFragmentManager().findFragmentByTag("searchable-list-dialog") != null);
        // The chosen item includes its count, but only "food" is inserted, where the hot word was
        // typed.
        fragment.onItemSelected("food (1)", "action-tag");
        assertEquals("# Shopping\n- [ ] milk\nfood", fragment.editFragment.getContent());
    }

    @Test
    public void cursorIsRestoredWhenTheScreenComesBack() throws Exception {
        NoteFragment fragment = open(true);
        // Offset 4 is set before the restart and must be the cursor once the new screen has loaded
        // its text.
        fragment.editFragment.editor.setSelection(4);
        mainController.recreate();
        main = mainController.get();
        String tag = "note-fragment-" + note.id;
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof NoteFragment
                && ((NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).editFragment.getContent().contains("milk"));
        NoteFragment again = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // Idling lets the restored selection be applied before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(4, again.editFragment.editor.getSelectionStart());
    }

    @Test
    public void tappingATaskInTheRenderedNoteChecksItsLine() throws Exception {
        NoteFragment fragment = open(false);
        android.widget.TextView viewer = fragment.editFragment.viewer;
        await(() -> viewer.getText().toString().contains("milk"));
        // A tap on the word in view mode ticks that task's box in the text.
        tapWord(viewer, "milk");
        assertEquals("# Shopping\n- [x] milk\n", fragment.editFragment.getContent());
        // leaving the screen writes the ticked line
        main.getOnBackPressedDispatcher().onBackPressed();
        await(() -> text(file).equals("# Shopping\n- [x] milk\n"));
    }

    /** A tap on the word in the rendered note, laid out as the screen shows it. */
    private static void tapWord(android.widget.TextView viewer, String word) {
        // Exactly 1080 px wide with unlimited height, so the layout has every line that
        // getLineForOffset and the touch point need.
        viewer.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        viewer.layout(0, 0, 1080, viewer.getMeasuredHeight());
        android.text.Layout layout = viewer.getLayout();
        int at = viewer.getText().toString().indexOf(word);
        int line = layout.getLineForOffset(at);
        // Two pixels past the word's first character, horizontally centred on its line, so the
        // touch hits the word itself.
        float x = viewer.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 2;
        float y = viewer.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        viewer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 10 ms apart at the same point make a tap. The idle runs what the tap
        // posted.
        viewer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void searchInTheRenderedNoteHighlightsTheWordAndTheToolbarArrowsStepThroughItsMatches() throws Exception {
        // The note is added through the test helper, then opened from its card on the notes list.
        Note pets = app.testing.AppStart.addNote(main, "pets.md", "cat, dog, cat\n");
        // the note's card on the notes list opens it in view mode
        org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment list = app.testing.AppStart.fragment(main.getSupportFragmentManager(),
                "notes-list", org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment.class);
        java.util.List<String> names = new java.util.ArrayList<>();
        // The list is rebuilt on each poll, so the index of "pets.md" matches the adapter's latest
        // snapshot.
        await(() -> {
            names.clear();
            for (Note shown : list.notesListView.adapter.snapshot().getItems()) names.add(shown.origFilename);
            return names.contains("pets.md");
        });
        app.testing.AppStart.tap(((org.eu.thedoc.valbenex.screens.noteslist.adapter.NoteViewHolder) app.testing.AppStart
                .shownRow(list.notesListView.recyclerView, names.indexOf("pets.md"))).cardView);
        NoteFragment fragment = app.testing.AppStart.fragment(main.getSupportFragmentManager(), "note-fragment-" + pets.id, NoteFragment.class);
        org.eu.thedoc.valbenex.widgets.CustomTextView viewer = fragment.editFragment.viewer;
        await(() -> viewer.getText().toString().contains("cat, dog, cat"));
        assertFalse(fragment.editMode);
        int first = viewer.getText().toString().indexOf("cat");
        int second = viewer.getText().toString().lastIndexOf("cat");

        // the word typed in the note's search field is found and both matches are highlighted in
        // the markdown theme's highlight colours
        fragment.editFragment.searchView.setQuery("cat", false);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The search index starts on the first match.
        assertEquals(first, fragment.editFragment.viewerSearchIndex);
        app.span.style.ColorsSpan[] spans = ((android.text.Spanned) viewer.getText()).getSpans(0, viewer.length(), app.span.style.ColorsSpan.class);
        // Both matches are highlighted, each coloured with the Markdown theme's highlight
        // background and foreground.
        assertEquals(2, spans.length);
        org.eu.thedoc.markdown.models.MarkdownStyle theme = main.getComponent().getMarkdownService().model;
        assertEquals(android.graphics.Color.parseColor(theme.getHighlight()), (int) spans[0].backgroundColor);
        assertEquals(android.graphics.Color.parseColor(theme.getHighlightForeground()), (int) spans[0].textColor);

        // the toolbar's arrows move to the next match and back
        app.testing.AppStart.clickMenu(main, R.id.menu_note_search_next);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(second, fragment.editFragment.viewerSearchIndex);
        app.testing.AppStart.clickMenu(main, R.id.menu_note_search_prev);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(first, fragment.editFragment.viewerSearchIndex);
        android.text.Spanned shown = (android.text.Spanned) viewer.getText();
        // Stepping with the arrows moves the index and keeps both highlights: their starts remain
        // the two match offsets.
        assertEquals(java.util.Set.of(first, second), java.util.Arrays.stream(shown.getSpans(0, shown.length(), app.span.style.ColorsSpan.class))
                .map(shown::getSpanStart).collect(java.util.stream.Collectors.toSet()));
    }
}
