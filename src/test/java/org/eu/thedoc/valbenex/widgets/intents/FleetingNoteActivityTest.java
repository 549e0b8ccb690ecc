/*
 * Starts FleetingNoteActivity twice with the same shortcut intent, and each time captures the
 * viewer intent it starts through the open helper. The first run must create a file named from the
 * date pattern in the title and ask for edit mode. The second run must give the same URI and note
 * id, while the notes folder still holds a single file.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily-note launcher shortcut: the first tap of the day creates the note named by the title
 * pattern and opens it for editing; the next tap opens that same note.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetingNoteActivityTest {

    @Test
    public void dailyNoteIsCreatedOnceThenReopened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The repository's folder is created up front, because the note file is written into it.
        new File(app.getFilesDir(), "notes").mkdirs(); // the "App Folder" repository's folder
        // The intent the daily-note card pins.
        Intent shortcut = new Intent(app, FleetingNoteActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra("args-repository", "App Folder").putExtra("args-sub-folder", "")
                .putExtra("args-open-existing", true).putExtra("args-title", "$$yyyy-MM-dd$$");

        Intent first = open(shortcut);
        // The pattern between the $$ marks is formatted with today's date in the default locale,
        // so the test formats the same way to get the expected file name.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertTrue(first.getDataString(), first.getDataString().endsWith("/" + today + ".md"));
        assertTrue(first.getBooleanExtra("args-edit-note", false));

        Intent second = open(shortcut);
        assertEquals(first.getDataString(), second.getDataString());
        // The two defaults differ, -1 and -2, so a missing extra on either intent makes the check
        // fail.
        assertEquals(first.getLongExtra("args-note-id", -1), second.getLongExtra("args-note-id", -2));
        // A single file shows that the second run reused the note instead of creating another.
        assertEquals(1, new File(app.getFilesDir(), "notes").list().length);
    }

    /**
     * Builds and sets up the activity, waits for it to finish, and returns the intent it started
     * after checking that the intent targets the viewer.
     */
    private static Intent open(Intent shortcut) throws Exception {
        FleetingNoteActivity activity = Robolectric.buildActivity(FleetingNoteActivity.class, shortcut).setup().get();
        await(activity::isFinishing);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarkdownViewerActivity.class.getName(), viewer.getComponent().getClassName());
        return viewer;
    }
}
