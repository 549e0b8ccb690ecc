/*
 * Creates a Work repository holding one markdown file and starts ProcessTextAppendActivity with
 * some selected text. The test checks that the note picker is shown, then calls onModelChosen
 * directly, as the picker would. The file must end with the selection, separated from the existing
 * text by a blank line.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import static app.testing.AppStart.addRepo;
import static app.testing.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Appending selected text: after the note is picked, the text is added to the end of the note's
 * file and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessTextAppendActivityTest {

    @Test
    public void selectedTextIsAppendedToThePickedNote() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(addRepo("Work", "work"), "inbox.md");
        // The file has no trailing newline, so the expected result shows the full separator the
        // activity adds: two newlines, then the text.
        Files.write(file.toPath(), "# Inbox".getBytes(StandardCharsets.UTF_8));

        Intent select = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "call Bob");
        ProcessTextAppendActivity activity = Robolectric.buildActivity(ProcessTextAppendActivity.class, select).setup().get();
        // Lets the picker dialog attach before it is looked up by its tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("note-links-dialog"));
        Note note = new Note();
        note.title = "Inbox";
        note.origFilename = "inbox.md";
        note.relativeFilename = "/inbox.md";
        note.uri = Uri.fromFile(file).toString();
        // The note picker's answer.
        activity.onModelChosen("Work", "action-text-append", note);
        // The write happens asynchronously, and the activity finishing marks that it is done.
        await(activity::isFinishing);

        // "# Inbox" plus "\n\n" plus the selection.
        assertEquals("# Inbox\n\ncall Bob", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
