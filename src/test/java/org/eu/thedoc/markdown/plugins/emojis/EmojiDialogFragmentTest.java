package org.eu.thedoc.markdown.plugins.emojis;

import static app.testing.AppStart.addNote;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * The emoji picker as the note editor's "Insert Emoji" toolbar button opens it: it lists and
 * searches emoji and hands the chosen one back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiDialogFragmentTest {

    private static void idle() throws InterruptedException {
        // Loading and filtering run on worker threads and post back to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void editorButtonOpensThePickerWhichSearchesAndInsertsTheChosenEmoji() throws Exception {
        MainActivity main = startMain();
        NoteFragment screen = openNote(main, addNote(main, "mood.md", "mood").id, true);
        screen.editFragment.editor.setSelection(screen.editFragment.editor.length());

        ButtonModel button = null;
        for (ButtonModel model : ButtonCatalog.buttons) {
            if ("Insert Emoji".equals(model.title)) button = model;
        }
        screen.editFragment.onToolbarButtonClick(null, button);
        idle();
        EmojiDialogFragment dialog = (EmojiDialogFragment) screen.getChildFragmentManager().findFragmentByTag("emoji-dialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.dialog_generic_recyclerView);
        int all = dialog.emojiAdapter.getItemCount();
        assertTrue(all > 1000);

        // Typing a name filters the grid to the emoji that carry it.
        EditText search = (EditText) ((android.view.ViewGroup) list.getParent().getParent()).getChildAt(0);
        search.setText("thumbsup");
        idle();
        int found = dialog.emojiAdapter.getItemCount();
        assertTrue(found >= 1 && found < all);
        Emoji first = dialog.emojiAdapter.getCurrentList().get(0);
        assertTrue(first.toString().contains("thumbsup"));

        // A tap on the first button inserts it at the cursor and closes the picker.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.emoji_adapter_item_view_button).performClick();
        idle();
        assertEquals("mood" + first.text, screen.editFragment.editor.getText().toString());
        assertNull(screen.getChildFragmentManager().findFragmentByTag("emoji-dialog"));
    }
}
