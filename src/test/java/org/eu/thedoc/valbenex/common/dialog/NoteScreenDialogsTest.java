/*
 * Before each test, a note named groceries is created through the notes list's add-note dialog.
 * The setup waits for its database row and opens it through the navigator, leaving the note screen
 * in the note field. The tests cover search and replace, the snippet edit dialog, the hot-word
 * snippet list, and the back key in the drafts and note-links dialogs. Results are read back from
 * the editor's content or the database.
 */
package org.eu.thedoc.valbenex.common.dialog;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;

import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetEditDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * Dialogs of the notes list and the note screen: the notes list's add-note dialog creates the note,
 * whose screen's search-and-replace and snippet dialogs hand their results back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteScreenDialogsTest {
    private MainActivity main;
    private NoteFragment note;

    /**
     * Works only for dialog fragments whose dialog is an AlertDialog. It drains the main looper
     * after the click so anything the click posted has run before the next assertion.
     */
    private static void ok(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void addANoteFromTheNotesList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        NotesListFragment list = (NotesListFragment) main.getSupportFragmentManager().findFragmentByTag("notes-list");
        // Waits until the list's view and its repository are set before asking the list to add a
        // note.
        await(() -> list.notesListView != null && list.notesListView.repo != null);

        list.onTypeSelected("NOTE");
        ShadowLooper.idleMainLooper();
        AddNoteDialogFragment add = (AddNoteDialogFragment) list.getChildFragmentManager().findFragmentByTag("add-note-dialog");
        // A whitespace-only title; the error asserted next shows it is rejected.
        add.titleEditText.setText("   ");
        ok(add);
        assertNotNull(add.titleEditText.getError());
        // The same dialog instance takes the second try, so it stayed open after the rejection.
        add.titleEditText.setText("groceries");
        ok(add);

        // The list creates the file and the scan stores its row; the note screen then opens it
        // as the navigator does.
        File file = new File(Uri.parse(main.repoModel.getUri()).getPath(), "groceries.md");
        // File creation and the scan finish asynchronously: first wait for the file, then for its
        // row.
        await(file::isFile);
        Note[] created = new Note[1];
        await(() -> {
            // The lookup runs on its own thread, joined at once, so the query stays off the main
            // thread; the one-element array carries the row out of the lambda.
            Thread find = new Thread(() -> created[0] = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteDao().findByFilename("groceries.md"));
            find.start();
            // An interrupt counts as "not found yet", so await tries again.
            try { find.join(); } catch (InterruptedException e) { return false; }
            return created[0] != null;
        });
        main.getComponent().getNavigator().openNote(created[0].id, true);
        // Opening is asynchronous: waits until a NoteFragment is attached and has loaded its note.
        await(() -> openNote() != null && openNote().note != null);
        note = openNote();
    }

    /**
     * Returns the first NoteFragment among the activity's fragments, or null if none is attached
     * yet.
     */
    private NoteFragment openNote() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NoteFragment) return (NoteFragment) fragment;
        }
        return null;
    }

    /**
     * Sets the content, opens the dialog from the menu, fills both fields, sets the regex box and
     * confirms. The dialog is returned so callers can check whether it stayed open. The checkbox
     * is found as the third child of the search field's parent layout, so a layout change breaks
     * this lookup.
     */
    private SearchAndReplaceDialogFragment searchAndReplace(String content, String search, String replacement, boolean regex) {
        note.editFragment.setContent(content);
        note.onMenuItemSelected(new RoboMenuItem(R.id.menu_note_search_replace));
        ShadowLooper.idleMainLooper();
        SearchAndReplaceDialogFragment dialog = (SearchAndReplaceDialogFragment) note.getChildFragmentManager().findFragmentByTag("search-and-replace-fragment");
        dialog.searchEditText.setText(search);
        dialog.replaceEditText.setText(replacement);
        ((CheckBox) ((LinearLayout) dialog.searchEditText.getParent()).getChildAt(2)).setChecked(regex);
        ok(dialog);
        return dialog;
    }

    @Test
    public void searchAndReplaceRewritesTheNoteLiterallyOrByRegexPerLine() {
        // In literal mode the dot matches only a dot, so "axb" stays, and "$1" is inserted as
        // written rather than as a group reference.
        searchAndReplace("a.b a.b axb $1", "a.b", "$1", false);
        assertEquals("$1 $1 axb $1", note.editFragment.getContent());
        // In regex mode ^ and $ apply per line. Each "- word" becomes "* word", with $1 as the
        // captured word, giving "* one\n* two".
        searchAndReplace("- one\n- two", "^- (\\w+)$", "* $1", true);
        assertEquals("* one\n* two", note.editFragment.getContent());

        // A blank or invalid pattern keeps the dialog open and the note as it was.
        SearchAndReplaceDialogFragment dialog = searchAndReplace("text", "(", "x", true);
        // "(" opens a group that is never closed, so the pattern fails to compile and the dialog
        // stays shown.
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("text", note.editFragment.getContent());
        // The still-open dialog is reused to check the blank case, where whitespace counts as
        // blank.
        dialog.searchEditText.setText("  ");
        ok(dialog);
        assertNotNull(dialog.searchEditText.getError());
    }

    @Test
    public void aSnippetEditedFromTheEditorsSnippetListIsStored() throws Exception {
        // The editor's "Text Snippets" toolbar button (ButtonClickListener kind 1) opens the snippet list.
        note.editFragment.runButtonAction("text-snippets");
        ShadowLooper.idleMainLooper();
        // The snippet list lives in the editor's fragment manager, not the note screen's.
        TextSnippetsDialogFragment snippets = (TextSnippetsDialogFragment) note.editFragment.fragmentManager.findFragmentByTag("text-snippets-dialog-fragment");
        // Editing an existing pair opens the edit dialog prefilled with its expansion.
        snippets.onSnippetEdit(new StringPairModel(";sig", "Regards"));
        ShadowLooper.idleMainLooper();
        TextSnippetEditDialogFragment edit = (TextSnippetEditDialogFragment) snippets.getChildFragmentManager().findFragmentByTag("snippet-dialog");
        assertEquals("Regards", edit.expansionInput.getText().toString());

        // An empty trigger is rejected with an error, and the dialog is kept for the retry below.
        edit.expanderInput.setText("");
        ok(edit);
        assertNotNull(edit.expanderInput.getError());
        // The pair is saved under the new trigger ";x" and keeps the expansion of the edited pair.
        edit.expanderInput.setText(";x");
        ok(edit);

        StringPairModel[] stored = new StringPairModel[1];
        await(() -> {
            // Read on a separate, joined thread, the same way the setup finds the note row.
            Thread read = new Thread(() -> stored[0] = snippets.getComposition().getNoteRepository().getMetaDatabase().getTextSnippetDao().findByName(";x"));
            read.start();
            try {
                read.join();
            } catch (InterruptedException e) {
                return false;
            }
            return stored[0] != null;
        });
        assertEquals("Regards", stored[0].second);
        // After a successful save the edit dialog is gone, so getDialog returns null.
        assertNull(edit.getDialog());
    }

    @Test
    public void aSnippetPickedFromTheHotWordListIsInsertedExpanded() throws Exception {
        note.editFragment.setContent("");
        // The hot word opens a searchable list of snippet names rather than the snippet dialog
        // itself.
        note.onHotWordCaptured("shortcut-text-snippets");
        await(() -> note.getChildFragmentManager().findFragmentByTag("searchable-list-dialog") != null);
        DialogFragment list = (DialogFragment) note.getChildFragmentManager().findFragmentByTag("searchable-list-dialog");
        ListView names = list.getDialog().findViewById(R.id.listView);
        // The entry is looked up by its label, so the test does not depend on the list order.
        int position = ((ArrayAdapter<String>) names.getAdapter()).getPosition("Default YAML");
        names.performItemClick(null, position, position);
        // The snippet goes in expanded: its front matter carries the note's title, groceries.
        await(() -> note.editFragment.getContent().contains("---\ntitle: groceries"));
    }

    @Test
    public void backInTheDraftsDialogClearsItsSearchFirst() throws Exception {
        note.editFragment.runButtonAction("insert-draft");
        await(() -> note.getChildFragmentManager().findFragmentByTag("draft-notes-dialog-fragment") != null);
        DraftNotesDialogFragment drafts = (DraftNotesDialogFragment) note.getChildFragmentManager().findFragmentByTag("draft-notes-dialog-fragment");
        drafts.searchEditText.setText("milk");
        // dispatchKeyEvent returns true when back is consumed. With text in the search, back
        // empties the field and the dialog stays shown.
        assertTrue(drafts.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("", drafts.searchEditText.getText().toString());
        assertTrue(drafts.getDialog().isShowing());
    }

    @Test
    public void backInTheNoteLinksDialogGoesUpFromAFirstLevelFolderToTheRoot() throws Exception {
        DialogLauncher.showNoteLinksDialog(note.getChildFragmentManager(), main.repoModel.getTitle(), "", false, "link");
        await(() -> note.getChildFragmentManager().findFragmentByTag("note-links-dialog") != null);
        NoteModelsListDialogFragment links = (NoteModelsListDialogFragment) note.getChildFragmentManager().findFragmentByTag("note-links-dialog");
        // A first-level folder is set by hand instead of navigating into one.
        links.currentFolder = "Journal";
        assertTrue(links.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // One back press from "Journal" is consumed and returns to the root, the empty string.
        assertEquals("", links.currentFolder);
    }
}
