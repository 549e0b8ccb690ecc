package org.eu.thedoc.valbenex.screens.note;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteInfoDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteInfoMenuListener;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sharing a note from its screen (job 14): the note info dialog's share item hands the file to
 * the share chooser. Its own class: the app's file provider keeps the folders of the first app of
 * a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteShareTest {

    @Test
    public void noteInfoSharesTheNoteFile() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        NoteFragmentTest.await(() -> main.repoModel != null);
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        folder.mkdirs();
        File file = new File(folder, "plan.md");
        Files.write(file.toPath(), "# Plan\n".getBytes(StandardCharsets.UTF_8));
        Note note = new Note();
        note.uri = Uri.fromFile(file).toString();
        note.origFilename = "plan.md";
        note.relativeFilename = "plan.md";
        note.title = "Plan";
        Thread insert = new Thread(() -> note.id = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteDao2().insertNote(note));
        insert.start();
        insert.join();

        main.getComponent().getNavigator().openNote(note.id, false);
        String tag = "note-fragment-" + note.id;
        NoteFragmentTest.await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof NoteFragment
                && ((NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).note != null);
        NoteFragment fragment = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        fragment.onButtonAction("Note Info");
        ShadowLooper.idleMainLooper();
        NoteInfoDialogFragment info = (NoteInfoDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("note-info-dialog");
        new NoteInfoMenuListener(info, fragment.note).onMenuItemClick(new RoboMenuItem(R.id.menu_note_info_share));

        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/markdown", send.getType());
    }
}
