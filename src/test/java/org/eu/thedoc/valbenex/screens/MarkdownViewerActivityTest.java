package org.eu.thedoc.valbenex.screens;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.await;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The standalone viewer as a pinned note or a new shared note opens it: a VIEW intent with the
 * note's file, its repository and id.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkdownViewerActivityTest {

    @Test
    public void noteOfARepositoryIsShownRendered() throws Exception {
        MainActivity main = startMain();
        String repo = main.repoModel.getTitle();
        Note note = addNote(main, "bread.md", "# Bread\n\nMix **flour** and water.\n");

        Intent open = new Intent(main, MarkdownViewerActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        open.setData(Uri.parse(note.uri));
        open.putExtra("args-import-enabled", false);
        open.putExtra("args-edit-note", false);
        open.putExtra("args-repo-model", repo);
        open.putExtra("args-note-id", note.id);
        ActivityController<MarkdownViewerActivity> controller = Robolectric.buildActivity(MarkdownViewerActivity.class, open).setup();
        MarkdownViewerActivity viewer = controller.get();
        NoteFragment fragment = fragment(viewer.getSupportFragmentManager(), "note-fragment-" + note.id, NoteFragment.class);
        await(() -> fragment.note != null && fragment.editFragment.viewer.getText().length() > 0);

        // markdown marks are rendered away
        String shown = fragment.editFragment.viewer.getText().toString();
        assertTrue(shown, shown.contains("Mix flour and water."));
        assertTrue(shown, !shown.contains("**") && !shown.contains("#"));
        assertEquals(repo, viewer.repoModel.getTitle());
        // the note screen hands its search back to the viewer when it pauses
        controller.pause().stop();
    }
}
