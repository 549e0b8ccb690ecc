/*
 * Each test opens a fresh note in edit mode, finds the toolbar button titled "Insert Emoji" in
 * ButtonCatalog, and passes it to the editor's toolbar click handler to get the emoji dialog under
 * the note screen. The first test searches by name, taps the first match, and checks that the
 * emoji was appended to the text and the dialog is gone. The second types a query with no match
 * and checks that Done clears the search and leaves the note unchanged.
 */
package org.eu.thedoc.markdown.plugins.emojis;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.await;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openNote;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import emoji.Emoji;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonCatalog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The emoji picker as the note editor's "Insert Emoji" toolbar button opens it: it lists and
 * searches emoji and hands the chosen one back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiDialogFragmentTest {

    @Test
    public void editorButtonOpensThePickerWhichSearchesAndInsertsTheChosenEmoji() throws Exception {
        MainActivity main = startMain();
        NoteFragment screen = openNote(main, addNote(main, "mood.md", "mood").id, true);
        // The cursor goes at the end, so the inserted emoji lands after "mood", which the final
        // assertion relies on.
        screen.editFragment.editor.setSelection(screen.editFragment.editor.length());

        ButtonModel button = null;
        // If several buttons share the title, the last one wins; if none has it, button stays
        // null.
        for (ButtonModel model : ButtonCatalog.buttons) {
            if ("Insert Emoji".equals(model.title)) button = model;
        }
        screen.editFragment.onToolbarButtonClick(null, button);
        EmojiDialogFragment dialog = fragment(screen.getChildFragmentManager(), "emoji-dialog", EmojiDialogFragment.class);
        // Loading and filtering run on worker threads and post back to the main looper.
        await(() -> dialog.getDialog() != null && dialog.emojiAdapter.getItemCount() > 0);
        RecyclerView list = dialog.getDialog().findViewById(R.id.dialog_generic_recyclerView);
        // The full count before filtering is the baseline the search must shrink.
        int all = dialog.emojiAdapter.getItemCount();
        assertTrue(all > 1000);

        // Typing a name filters the grid to the emoji that carry it.
        EditText search = (EditText) ((android.view.ViewGroup) list.getParent().getParent()).getChildAt(0);
        search.setText("thumbsup");
        // Waits for any drop below the full count rather than an exact number, because how many
        // emoji carry the name is left to the emoji data.
        await(() -> dialog.emojiAdapter.getItemCount() < all);
        int found = dialog.emojiAdapter.getItemCount();
        assertTrue(found >= 1 && found < all);
        Emoji first = dialog.emojiAdapter.getCurrentList().get(0);
        // The match is checked on the emoji's string form containing the query.
        assertTrue(first.toString().contains("thumbsup"));

        // A tap on the first button inserts it at the cursor and closes the picker.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.emoji_adapter_item_view_button).performClick();
        await(() -> screen.getChildFragmentManager().findFragmentByTag("emoji-dialog") == null);
        // The expected text is the note body "mood" followed directly by the emoji's text, with no
        // separator.
        assertEquals("mood" + first.text, screen.editFragment.editor.getText().toString());
        assertNull(screen.getChildFragmentManager().findFragmentByTag("emoji-dialog"));
    }

    @Test
    public void doneOnASearchThatFindsNothingClearsTheSearch() throws Exception {
        MainActivity main = startMain();
        NoteFragment screen = openNote(main, addNote(main, "mood.md", "mood").id, true);
        // Here the click runs inside the loop for each button with that title, instead of keeping
        // the model and clicking after the loop.
        for (ButtonModel model : ButtonCatalog.buttons) {
            if ("Insert Emoji".equals(model.title)) screen.editFragment.onToolbarButtonClick(null, model);
        }
        EmojiDialogFragment dialog = fragment(screen.getChildFragmentManager(), "emoji-dialog", EmojiDialogFragment.class);
        await(() -> dialog.getDialog() != null && dialog.emojiAdapter.getItemCount() > 0);
        RecyclerView list = dialog.getDialog().findViewById(R.id.dialog_generic_recyclerView);
        EditText search = (EditText) ((android.view.ViewGroup) list.getParent().getParent()).getChildAt(0);
        // The query matches no emoji, so the list drains to zero.
        search.setText("qqzzxx");
        await(() -> dialog.emojiAdapter.getItemCount() == 0);

        // Fires the keyboard's Done action. With no results, it empties the field, and the note
        // keeps "mood", so nothing was inserted.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("", search.getText().toString());
        assertEquals("mood", screen.editFragment.editor.getText().toString());
    }
}
