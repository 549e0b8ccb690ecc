/*
 * Creates an empty inbox.md in the app's notes folder, with a matching row in the App Folder
 * database. It then starts QuickNoteActivity twice with the same tile intent. On the first run the
 * note picker appears, and clicking its first row must finish the activity and open the viewer in
 * edit mode for that note. On the second run the picker is skipped, and the viewer must open the
 * same URI and id, so the choice is kept between runs.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.core.AppDatabaseProvider;

/**
 * The quick note (its tile opens QuickNoteActivity): the first time it asks which note to use and
 * opens it for editing; afterwards it opens that note straight away.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickNoteActivityTest {

    @Test
    public void pickedNoteIsKeptAndReopened() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(new File(app.getFilesDir(), "notes"), "inbox.md");
        file.getParentFile().mkdirs();
        // The file exists on disk, so the URI stored with the note points at a real file.
        file.createNewFile();
        // A one-element array carries the inserted row id out of the worker lambda.
        long[] id = new long[1];
        offMainThread(() -> {
            Note note = new Note();
            note.title = "inbox.md";
            note.origFilename = "inbox.md";
            note.subfolder = "";
            note.relativeFilename = "/inbox.md";
            note.uri = android.net.Uri.fromFile(file).toString();
            id[0] = AppDatabaseProvider.getDatabase(app, "App Folder").noteDao().insertNote(note);
        });
        Intent tile = new Intent(app, QuickNoteActivity.class).setAction(Intent.ACTION_EDIT);

        QuickNoteActivity first = Robolectric.buildActivity(QuickNoteActivity.class, tile).setup().get();
        // On the first run the activity shows the picker under the tag note-links-dialog.
        NoteModelsListDialogFragment picker = (NoteModelsListDialogFragment) first.getSupportFragmentManager()
                .findFragmentByTag("note-links-dialog");
        RecyclerView notes = picker.notesRecycler;
        // The list loads asynchronously, so the test waits until row 0 is bound before clicking
        // it.
        await(() -> notes.findViewHolderForAdapterPosition(0) != null);
        // Clicks the row's cardView, the way a tap on the list item would.
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(org.eu.thedoc.valbenex.R.id.cardView).performClick();
        assertTrue(first.isFinishing());
        Intent opened = shadowOf(first).getNextStartedActivity();
        assertEquals(MarkdownViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id[0], opened.getLongExtra("args-note-id", -1));
        assertTrue(opened.getBooleanExtra("args-edit-note", false));

        // No picker is handled on this run, so the viewer intent must already have been started by
        // the end of setup.
        QuickNoteActivity again = Robolectric.buildActivity(QuickNoteActivity.class, tile).setup().get();
        Intent reopened = shadowOf(again).getNextStartedActivity();
        assertEquals(opened.getData(), reopened.getData());
        assertEquals(id[0], reopened.getLongExtra("args-note-id", -1));
    }
}
