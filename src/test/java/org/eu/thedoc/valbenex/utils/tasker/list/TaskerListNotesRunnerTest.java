/*
 * Inserts one note row into the "App Folder" database, picks that repository in the list-notes
 * config screen's repository dialog, saves, and fires the setting. The first uri variable must
 * equal the row's uri. No file is written for that uri, so the value checked is the one stored in
 * the row.
 */
package org.eu.thedoc.valbenex.utils.tasker.list;

import static app.testing.AppStart.await;
import static app.testing.AppStart.fireTasker;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.joaomgcd.taskerpluginlibrary.TaskerPluginConstants;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppDatabaseProvider;

/**
 * The list-notes Tasker action: on the config screen the user picks the repository; Tasker fires
 * the kept setting and gets the uris of the repository's notes.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerListNotesRunnerTest {

    @Test
    public void pickedRepositoryListsItsNotes() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        offMainThread(() -> {
            Note note = new Note();
            note.title = "todo.md";
            note.origFilename = "todo.md";
            note.subfolder = "";
            note.relativeFilename = "/todo.md";
            note.uri = "file:///notes/todo.md";
            AppDatabaseProvider.getDatabase(app, "App Folder").noteDao().insertNote(note);
        });

        // Built straight from the edit-setting intent with its class set, without resolving it
        // through the package manager.
        TaskerConfigActivity config = Robolectric.buildActivity(TaskerConfigActivity.class,
                new Intent(TaskerPluginConstants.ACTION_EDIT_SETTING).setClass(app, TaskerConfigActivity.class)).setup().get();
        // Clicking the repository field opens the picker instead of taking typed text.
        config.findViewById(R.id.editTextRepository).performClick();
        RepoListDialogFragment picker = (RepoListDialogFragment) config.getSupportFragmentManager()
                .findFragmentByTag("repo-list-dialog-fragment");
        // The repository list loads asynchronously; row 0 is "App Folder", as the next check
        // confirms.
        await(() -> picker.repoRecycler.findViewHolderForAdapterPosition(0) != null);
        picker.repoRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView_generic).performClick();
        // The picked repository's name is written into the field the saved setting reads.
        assertEquals("App Folder", config.editTextRepository.getText().toString());
        config.button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        Bundle setting = shadowOf(config).getResultIntent().getBundleExtra(TaskerPluginConstants.EXTRA_BUNDLE);
        Bundle variables = fireTasker(setting);
        // Tasker array variables are numbered from 1, so "%noteuris1" is the first note's uri.
        assertEquals("file:///notes/todo.md", variables.getString("%noteuris1"));
    }
}
