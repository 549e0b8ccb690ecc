/*
 * Creates a note file in the app's files folder and inserts its row into the "App Folder"
 * database. On this package's get-note config screen, the first note in the picker dialog is then
 * chosen and saved. Firing the returned setting must give back the file's full text and the same
 * uri the row was stored with.
 */
package org.eu.thedoc.valbenex.utils.tasker.get;

import static app.testing.AppStart.await;
import static app.testing.AppStart.fireTasker;
import static app.testing.AppStart.fragment;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.joaomgcd.taskerpluginlibrary.TaskerPluginConstants;

import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The get-note Tasker action: a Tasker stand-in opens the config screen with the edit intent, the
 * note is picked and saved, and the stand-in fires the returned setting and reads the note's uri
 * and text back from the completion broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerGetNoteRunnerTest {

    @Test
    public void firedSettingReturnsTheNoteText() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File note = new File(new File(app.getFilesDir(), "notes"), "shopping.md");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "# Shopping\n- [ ] milk\n".getBytes(StandardCharsets.UTF_8));
        String uri = Uri.fromFile(note).toString();
        offMainThread(() -> {
            Note row = new Note();
            // title and origFilename both take the file name; an empty subfolder and a root
            // relative path place the note at the top level.
            row.title = row.origFilename = "shopping.md";
            row.subfolder = "";
            row.relativeFilename = "/shopping.md";
            // This stored uri is what the fired action must hand back unchanged.
            row.uri = uri;
            // Room rejects database calls on the main thread by default, hence offMainThread.
            AppDatabaseProvider.getDatabase(app, "App Folder").noteDao().insertNote(row);
        });

        Intent edit = new Intent(TaskerPluginConstants.ACTION_EDIT_SETTING).setPackage(app.getPackageName());
        // Checks through the manifest's intent filter that Tasker's edit intent reaches this
        // activity.
        assertTrue(app.getPackageManager().queryIntentActivities(edit, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(TaskerConfigActivity.class.getName())));
        TaskerConfigActivity config = Robolectric.buildActivity(TaskerConfigActivity.class,
                edit.setClass(app, TaskerConfigActivity.class)).setup().get();
        // Opens the note picker dialog on the config activity's own fragment manager.
        config.findViewById(R.id.button_select).performClick();
        NoteModelsListDialogFragment picker = fragment(config.getSupportFragmentManager(),
                "note-links-dialog", NoteModelsListDialogFragment.class);
        RecyclerView notes = picker.notesRecycler;
        // Row 0 is the only note inserted, and the list fills in asynchronously.
        await(() -> notes.findViewHolderForAdapterPosition(0) != null);
        // A click on the row's card picks the note for the setting.
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        config.findViewById(R.id.button_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());

        Bundle setting = shadowOf(config).getResultIntent().getBundleExtra(TaskerPluginConstants.EXTRA_BUNDLE);
        Bundle variables = fireTasker(setting);
        assertNotNull(variables);
        // The content comes back exactly as written, trailing newline included.
        assertEquals("# Shopping\n- [ ] milk\n", variables.getString("%notecontent"));
        assertEquals(uri, variables.getString("%noteuri"));
    }
}
