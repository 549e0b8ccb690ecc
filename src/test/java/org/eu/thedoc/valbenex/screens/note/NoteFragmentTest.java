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
import java.util.function.BooleanSupplier;

import app.callbacks.NoteDeleteConfirmation;
import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * The note screen as the notes list opens it (MainActivity's navigator): open (job 1), edit and
 * view (job 2), save (job 3) and delete (job 4).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteFragmentTest {
    private MainActivity main;
    private File file;
    private Note note;

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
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
        Thread insert = new Thread(() -> note.id = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle())
                .noteDao2().insertNote(note));
        insert.start();
        insert.join();
    }

    private NoteFragment open(boolean editMode) throws InterruptedException {
        main.getComponent().getNavigator().openNote(note.id, editMode);
        String tag = "note-fragment-" + note.id;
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
        assertEquals("# Shopping\n- [ ] milk\n", fragment.editFragment.getContent());
        assertFalse(fragment.editMode);
        assertEquals(android.view.View.VISIBLE, fragment.editFragment.viewerContainer.getVisibility());
        assertEquals("shopping.md", fragment.editFragment.getFileName());
    }

    @Test
    public void editingAndLeavingEditModeSavesTheFile() throws Exception {
        NoteFragment fragment = open(false);
        fragment.onMenuItemSelected(new RoboMenuItem(R.id.menu_note_edit));
        assertTrue(fragment.editMode);
        assertEquals(android.view.View.VISIBLE, fragment.editFragment.editorContainer.getVisibility());

        fragment.editFragment.editor.getText().append("- [ ] bread\n");
        assertTrue(fragment.editFragment.isDirty());
        // the view menu item saves the dirty text and shows the rendered note again
        fragment.onMenuItemSelected(new RoboMenuItem(R.id.menu_note_view));
        assertFalse(fragment.editMode);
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
        new NoteDeleteConfirmation(fragment, fragment.note).onConfirmed(0);
        String tag = "note-fragment-" + note.id;
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) == null);
        assertFalse(file.exists());
        File bin = new File(file.getParentFile(), "recycle-bin");
        assertTrue(String.join(",", bin.list()).contains("shopping"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
