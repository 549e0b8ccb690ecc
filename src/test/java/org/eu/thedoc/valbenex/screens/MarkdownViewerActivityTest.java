/*
 * Starts MarkdownViewerActivity the way outside entry points do and checks what it shows. Notes
 * are created in the main screen's repository first. The viewer is then started with a VIEW intent
 * carrying the note's uri, or with only extras naming the repository and the note id. In both
 * cases the NoteFragment, tagged with the note id, renders the note. A file from outside any
 * repository instead gets the viewer fragment, whose Import menu item copies the file into a
 * repository picked from a dialog.
 */
package org.eu.thedoc.valbenex.screens;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eu.thedoc.valbenex.R;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.markdownviewer.MarkdownViewerFragment;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The standalone viewer as a pinned note or a new shared note opens it: a VIEW intent with the
 * note's file, its repository and id.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkdownViewerActivityTest {

    @Test
    public void noteOfARepositoryIsShownRendered() throws Exception {
        MainActivity main = startMain();
        // The repository's title is the value the viewer takes in "args-repo-model" to find the
        // repository again.
        String repo = main.repoModel.getTitle();
        Note note = addNote(main, "bread.md", "# Bread\n\nMix **flour** and water.\n");

        Intent open = new Intent(main, MarkdownViewerActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        open.setData(Uri.parse(note.uri));
        open.putExtra("args-import-enabled", false);
        open.putExtra("args-edit-note", false);
        open.putExtra("args-repo-model", repo);
        // The id also builds the fragment tag looked up below.
        open.putExtra("args-note-id", note.id);
        // The controller is kept so that the activity can be paused and stopped at the end.
        ActivityController<MarkdownViewerActivity> controller = Robolectric.buildActivity(MarkdownViewerActivity.class, open).setup();
        MarkdownViewerActivity viewer = controller.get();
        NoteFragment fragment = fragment(viewer.getSupportFragmentManager(), "note-fragment-" + note.id, NoteFragment.class);
        // The note loads and renders asynchronously, so this waits for both the loaded note and
        // non-empty rendered text.
        await(() -> fragment.note != null && fragment.editFragment.viewer.getText().length() > 0);

        // markdown marks are rendered away
        String shown = fragment.editFragment.viewer.getText().toString();
        assertTrue(shown, shown.contains("Mix flour and water."));
        // Neither the bold markers nor the heading hash may survive rendering.
        assertTrue(shown, !shown.contains("**") && !shown.contains("#"));
        assertEquals(repo, viewer.repoModel.getTitle());
        // the note screen hands its search back to the viewer when it pauses
        controller.pause().stop();
    }

    @Test
    public void aNoteIsOpenedByItsIdWithoutADataUri() throws Exception {
        MainActivity main = startMain();
        Note note = addNote(main, "soup.md", "# Soup\n");
        // No action and no data uri: only the repository title and note id identify the note.
        Intent open = new Intent(main, MarkdownViewerActivity.class)
                .putExtra("args-import-enabled", false)
                .putExtra("args-repo-model", main.repoModel.getTitle())
                .putExtra("args-note-id", note.id);
        MarkdownViewerActivity viewer = Robolectric.buildActivity(MarkdownViewerActivity.class, open).setup().get();
        // The viewer must not give up and finish just because the intent carries no data uri.
        assertTrue(!viewer.isFinishing());
        NoteFragment fragment = fragment(viewer.getSupportFragmentManager(), "note-fragment-" + note.id, NoteFragment.class);
        await(() -> fragment.note != null);
    }

    @Test
    public void fileFromOutsideTheRepositoriesIsImportedIntoThePickedOne() throws Exception {
        MainActivity main = startMain();
        // Written to the cache directory, which lies outside every repository, so the viewer
        // offers to import it instead of opening it as a note.
        File outside = new File(main.getCacheDir(), "recipe.md");
        Files.write(outside.toPath(), "# Recipe\nflour\n".getBytes(StandardCharsets.UTF_8));
        MarkdownViewerActivity viewer = Robolectric.buildActivity(MarkdownViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside))).setup().get();
        // An outside file gets this fragment tag, not a note fragment's.
        fragment(viewer.getSupportFragmentManager(), "markdown-viewer-fragment", MarkdownViewerFragment.class);

        // menu Import lists the repositories; a tap on one copies the file into it
        assertEquals("Import", clickMenu(viewer, R.id.menu_file_import).getTitle().toString());
        // Lets the import dialog open before its list is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView repos = ShadowDialog.getLatestDialog().findViewById(R.id.rv_btn);
        // Rows are bound after layout, so this waits until the first one has a view holder.
        await(() -> repos.findViewHolderForAdapterPosition(0) != null);
        repos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView_generic).performClick();
        // The expected copy keeps the file name and lands in the repository's folder, taken from
        // the path of its uri.
        File copy = new File(Uri.parse(main.repoModel.getUri()).getPath(), "recipe.md");
        // The copy is written in the background; equal lengths are the signal that it is done
        // before the contents are compared.
        await(() -> copy.length() == outside.length());
        assertEquals("# Recipe\nflour\n", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }
}
