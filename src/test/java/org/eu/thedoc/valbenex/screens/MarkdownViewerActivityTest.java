package org.eu.thedoc.valbenex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The standalone viewer as a pinned note or a new shared note opens it: a VIEW intent with the
 * note's file, its repository and id.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkdownViewerActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void noteOfARepositoryIsShownRendered() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);
        String repo = main.repoModel.getTitle();
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        folder.mkdirs();
        File file = new File(folder, "bread.md");
        Files.write(file.toPath(), "# Bread\n\nMix **flour** and water.\n".getBytes(StandardCharsets.UTF_8));
        Note note = new Note();
        note.uri = Uri.fromFile(file).toString();
        note.origFilename = "bread.md";
        note.relativeFilename = "bread.md";
        note.title = "Bread";
        Thread insert = new Thread(() -> note.id = AppDatabaseProvider.getDatabase(main, repo).noteDao2().insertNote(note));
        insert.start();
        insert.join();

        Intent open = new Intent(main, MarkdownViewerActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        open.setData(Uri.fromFile(file));
        open.putExtra("args-import-enabled", false);
        open.putExtra("args-edit-note", false);
        open.putExtra("args-repo-model", repo);
        open.putExtra("args-note-id", note.id);
        ActivityController<MarkdownViewerActivity> controller = Robolectric.buildActivity(MarkdownViewerActivity.class, open).setup();
        MarkdownViewerActivity viewer = controller.get();
        String tag = "note-fragment-" + note.id;
        await(() -> viewer.getSupportFragmentManager().findFragmentByTag(tag) instanceof NoteFragment
                && ((NoteFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag)).note != null
                && ((NoteFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag)).editFragment.viewer.getText().length() > 0);
        NoteFragment fragment = (NoteFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag);

        // markdown marks are rendered away
        String shown = fragment.editFragment.viewer.getText().toString();
        assertTrue(shown, shown.contains("Mix flour and water."));
        assertTrue(shown, !shown.contains("**") && !shown.contains("#"));
        assertEquals(repo, viewer.repoModel.getTitle());
        // the note screen hands its search back to the viewer when it pauses
        controller.pause().stop();
    }
}
