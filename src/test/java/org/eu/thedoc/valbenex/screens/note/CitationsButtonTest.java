/*
 * Robolectric tests for the editor's citations toolbar button, on a note the main activity opens
 * after two BibTeX entries are written to its repository's database. A short press shows the
 * citations dialog, whose list narrows as the search field changes; a tapped row puts that entry's
 * key at the cursor. A long press on a toolbar button view, bound by hand from the button adapter,
 * is expected to turn each citation into author-date text and append a bibliography under a
 * heading. openNote sets the shared `main` field, and later steps read the repository title and
 * strings from it.
 */
package org.eu.thedoc.valbenex.screens.note;

import static app.testing.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.testing.AppStart;
import app.toolbar.ButtonGroupAdapter;
import app.viewholder.ImageButtonViewHolder;

import org.eu.thedoc.bibtex.databases.AppDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.screens.dialogs.CitationsDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonCatalog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The editor's citations button, from a note the notes list opens: it lists the repository's BibTeX
 * entries, and the chosen one is cited at the cursor; a long press formats the note's citations and
 * appends its bibliography.
 */
@RunWith(RobolectricTestRunner.class)
public class CitationsButtonTest {

    /**
     * Builds a complete "book" entry with an empty url and no files or keywords. Its data is a
     * one-field JSON object made from the title, so entry("knuth84", "The TeXbook") stores
     * {"title":"The TeXbook"}.
     */
    private static BibTexModel entry(String key, String title) {
        BibTexModel model = new BibTexModel();
        model.setKey(key);
        model.setTitle(title);
        model.setType("book");
        model.setUrl("");
        model.setData("{\"title\":\"" + title + "\"}");
        model.setFiles(new ArrayList<>());
        model.setKeywords(new ArrayList<>());
        return model;
    }

    /**
     * Set by openNote. The dollar-sign test reads it after opening, so its extra insert goes to
     * the same repository's database.
     */
    private MainActivity main;

    /** Opens a note with the given text from the notes list, in a repository holding two BibTeX entries. */
    private NoteFragment openNote(String text) throws Exception {
        main = AppStart.startMain();
        Note note = AppStart.addNote(main, "paper.md", text);
        String repo = main.repoModel.getTitle();
        // The inserts run on their own thread, and join() waits for them, so both entries exist
        // before the note opens and the dialog can list them.
        Thread insert = new Thread(() -> {
            AppDatabase.getInstance(main, repo).getBibTexModelDao().insert(entry("knuth84", "The TeXbook"));
            AppDatabase.getInstance(main, repo).getBibTexModelDao().insert(entry("lamport86", "LaTeX"));
        });
        insert.start();
        insert.join();

        return AppStart.openNote(main, note.id, true);
    }

    /**
     * The loop does not stop at the first match, so the last catalog model whose extra is
     * "citations" wins. The result is null when there is none.
     */
    private static ButtonModel citationsButton() {
        ButtonModel button = null;
        for (ButtonModel model : ButtonCatalog.buttons) {
            if ("citations".equals(model.extra)) button = model;
        }
        return button;
    }

    @Test
    public void citationsButtonInsertsTheChosenEntrysKey() throws Exception {
        NoteFragment screen = openNote("As shown ");
        // With the cursor at the end, the citation is expected to follow "As shown " directly.
        screen.editFragment.editor.setSelection(screen.editFragment.editor.length());
        // No view is passed; the button model alone picks the action.
        screen.editFragment.onToolbarButtonClick(null, citationsButton());
        // The dialog is added asynchronously, so the test polls for a fragment with its tag before
        // reading it.
        await(() -> screen.getChildFragmentManager().findFragmentByTag("citations-dialog") instanceof CitationsDialogFragment);
        CitationsDialogFragment dialog = (CitationsDialogFragment) screen.getChildFragmentManager().findFragmentByTag("citations-dialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_citations);
        // Both inserted entries must be listed before the filter is applied, so the later count of
        // 1 shows the search worked.
        await(() -> list.getAdapter().getItemCount() == 2);

        // narrowing by the search field, then a tap on the entry cites it
        dialog.searchField.setText("lamport");
        // "lamport" matches only lamport86, which leaves one row.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the work the click posted to the main looper before the text is read.
        ShadowLooper.idleMainLooper();
        // The key is written wrapped as @{key} right after the existing text: "As shown " +
        // "@{lamport86}".
        assertEquals("As shown @{lamport86}", screen.editFragment.editor.getText().toString());
        // After a choice the dialog is expected to dismiss itself, so the tag stops resolving.
        await(() -> screen.getChildFragmentManager().findFragmentByTag("citations-dialog") == null);
        assertNull(screen.getChildFragmentManager().findFragmentByTag("citations-dialog"));
    }

    @Test
    public void citationsLongPressGeneratesTheBibliography() throws Exception {
        // No style is chosen or added: the one a new install has (APA) formats them.
        NoteFragment screen = openNote("As shown @{knuth84}.");

        // a long press on the editor toolbar's citations button
        ButtonGroupAdapter buttons = screen.editFragment.buttonsAdapter;
        // The toolbar's list is filled after the note opens, so the test waits until a "citations"
        // model is in it.
        await(() -> buttons.getCurrentList().stream().anyMatch(b -> "citations".equals(((ButtonModel) b).extra)));
        // The button's position in the adapter's current list, so the hand-made holder is bound to
        // that button's data and listeners.
        int at = buttons.getCurrentList().indexOf(buttons.getCurrentList().stream()
                .filter(b -> "citations".equals(((ButtonModel) b).extra)).findFirst().get());
        // Creating the holder directly avoids laying out the toolbar. The cast assumes view type 0
        // yields an ImageButtonViewHolder.
        ImageButtonViewHolder button = (ImageButtonViewHolder) buttons.createViewHolder(screen.editFragment.buttonsList, 0);
        buttons.bindViewHolder(button, at);
        // performLongClick returns true only when a long-click listener consumed the press, so
        // this checks that the binding attached one.
        assertTrue(button.imageButton.performLongClick());
        String heading = main.getString(R.string.bibtex_generate_bibliography_heading);
        // The bibliography is written asynchronously; the test waits for its heading to show up in
        // the editor.
        await(() -> screen.editFragment.editor.getText().toString().contains(heading));
        // Traced: "@{knuth84}" becomes "(The TeXbook, n.d.)", the title plus "n.d." for an entry
        // with no date. The entry line reads "The TeXbook. (n.d.).", and trim() drops whitespace
        // at either end.
        assertEquals("As shown (The TeXbook, n.d.).\n" + heading + "\n\nThe TeXbook. (n.d.).",
                screen.editFragment.editor.getText().toString().trim());
    }

    @Test
    public void bibliographyKeepsADollarSignOfACitation() throws Exception {
        // the entry's title, and so its citation, holds a dollar sign
        NoteFragment screen = openNote("See @{knuth84}.");
        // A second insert with the same key and a new title, made after the note is open. The
        // assertion expects the long press to use this newer title.
        Thread insert = new Thread(() -> AppDatabase.getInstance(main, main.repoModel.getTitle())
                .getBibTexModelDao().insert(entry("knuth84", "Costs in $1 Units")));
        insert.start();
        insert.join();

        ButtonGroupAdapter buttons = screen.editFragment.buttonsAdapter;
        await(() -> buttons.getCurrentList().stream().anyMatch(b -> "citations".equals(((ButtonModel) b).extra)));
        int at = buttons.getCurrentList().indexOf(buttons.getCurrentList().stream()
                .filter(b -> "citations".equals(((ButtonModel) b).extra)).findFirst().get());
        ImageButtonViewHolder button = (ImageButtonViewHolder) buttons.createViewHolder(screen.editFragment.buttonsList, 0);
        buttons.bindViewHolder(button, at);
        assertTrue(button.imageButton.performLongClick());
        await(() -> screen.editFragment.editor.getText().toString().contains(main.getString(R.string.bibtex_generate_bibliography_heading)));
        // "$1" must come out literally, not be treated as a group reference as it would be in a
        // regular-expression replacement string.
        assertTrue(screen.editFragment.editor.getText().toString().startsWith("See (Costs in $1 Units, n.d.)."));
    }
}
