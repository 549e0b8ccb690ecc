package org.eu.thedoc.markdown.plugins.emojis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppDatabaseProvider;

import emoji.Emoji;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonCatalog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The emoji picker as the note editor's "Insert Emoji" toolbar button opens it: it lists and
 * searches emoji and hands the chosen one back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiDialogFragmentTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        // Loading and filtering run on worker threads and post back to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void editorButtonOpensThePickerWhichSearchesAndInsertsTheChosenEmoji() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        folder.mkdirs();
        File file = new File(folder, "mood.md");
        Files.write(file.toPath(), "mood".getBytes(StandardCharsets.UTF_8));
        Note note = new Note();
        note.uri = Uri.fromFile(file).toString();
        note.origFilename = "mood.md";
        note.relativeFilename = "mood.md";
        note.title = "Mood";
        Thread insert = new Thread(() -> note.id = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle())
                .noteDao2().insertNote(note));
        insert.start();
        insert.join();
        main.getComponent().getNavigator().openNote(note.id, true);
        String tag = "note-fragment-" + note.id;
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof NoteFragment
                && ((NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).note != null);
        NoteFragment screen = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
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
