package org.eu.thedoc.markdown.plugins.emojis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import emoji.Emoji;

import org.eu.thedoc.valbenex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiDialogFragmentTest {

    /** Host of the picker, as the editor is: it receives the chosen emoji. */
    public static class HostActivity extends AppCompatActivity implements EmojiDialogFragment.EmojiSelectListener {
        Emoji chosen;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onEmojiClick(Emoji emoji) {
            chosen = emoji;
        }
    }

    private static void idle() throws InterruptedException {
        // Loading and filtering run on worker threads and post back to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listsSearchesAndHandsBackTheChosenEmoji() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        EmojiDialogFragment dialog = new EmojiDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "emoji");
        idle();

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
        assertTrue(first.shortcodes.contains("thumbsup") || first.toString().contains("thumbsup"));

        // A tap on the first button hands it to the host and closes the picker.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.emoji_adapter_item_view_button).performClick();
        idle();
        assertEquals(first, host.chosen);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("emoji"));
    }
}
