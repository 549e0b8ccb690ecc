/*
 * Each test resolves an intent against this app's manifest and checks that the wanted activity is
 * among the matches. It then builds that activity with the intent and inspects what it started or
 * wrote. The cases are: a selection opening the new-note editor, a blank selection starting
 * nothing, a selection saved as a draft row in the meta database, and a plugin replace request
 * that rewrites a span of a note's file and then opens the note in the viewer.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import static app.testing.AppStart.addRepo;
import static app.testing.AppStart.await;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppDatabaseProvider;
import app.database.AppMetaDatabaseClient;

/**
 * Text selection: another app's "process text" menu hands the selected text to the entry the user
 * picks, found through the manifest as Android finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessTextTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app's entry named {@code name} among those that take {@code intent}. */
    private Activity start(Intent intent, Class<? extends Activity> name) {
        // setPackage limits the query to this app, so only its own manifest filters count.
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), 0);
        // Fails if the manifest no longer routes this intent to the named activity.
        assertTrue(targets.stream().anyMatch(t -> t.activityInfo.name.equals(name.getName())));
        // setClassName sends the same intent to the chosen entry explicitly, as the user's pick
        // would.
        return Robolectric.buildActivity(name, intent.setClassName(app, name.getName())).setup().get();
    }

    private static Intent selection(String text) {
        return new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, text);
    }

    @Test
    public void selectedTextOpensANewNoteWithIt() {
        Activity activity = start(selection("call Bob"), ProcessTextActivity.class);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_EDIT, next.getAction());
        assertEquals("call Bob", next.getStringExtra("args-content"));
        // The activity finishes right after handing the text on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankSelectionOpensNothing() {
        // Text of spaces only counts as blank: nothing is started, yet the activity still
        // finishes.
        Activity activity = start(selection("  "), ProcessTextActivity.class);

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedTextIsStoredAsADraft() throws Throwable {
        Activity activity = start(selection("call Bob"), AddToDraftNoteActivity.class);
        await(activity::isFinishing);

        // A one-element array carries the list out of the worker lambda.
        List<NoteDraftModel>[] drafts = new List[1];
        offMainThread(() -> drafts[0] = AppMetaDatabaseClient.getInstance(app).database.getNoteDraftDao().getAll());
        assertEquals(1, drafts[0].size());
        // The selected text is stored in the draft's path field.
        assertEquals("call Bob", drafts[0].get(0).path);
    }

    @Test
    public void pluginReplacementReplacesTheLinesInTheNoteAndOpensIt() throws Throwable {
        File file = new File(addRepo("Work", "work"), "inbox.md");
        // "# Inbox\n" is 8 characters long, so the line indexes {8, 16} below cover "buy milk" and
        // stop before the final newline.
        Files.write(file.toPath(), "# Inbox\nbuy milk\n".getBytes(StandardCharsets.UTF_8));
        String uri = Uri.fromFile(file).toString();
        // Gives the Work database a note row with this file's URI, for the replace request to
        // refer to.
        offMainThread(() -> {
            Note note = new Note();
            note.title = "inbox.md";
            note.origFilename = "inbox.md";
            note.relativeFilename = "/inbox.md";
            note.uri = uri;
            AppDatabaseProvider.getDatabase(app, "Work").noteDao().insertNote(note);
        });

        // As the plugin receiver hands it on.
        Intent replace = new Intent("org.eu.thedoc.valbenex.broadcast.REPLACE_TEXT")
                .putExtra("arg-replacement-text", "buy bread")
                .putExtra("arg-repository", "Work")
                .putExtra("arg-uri", uri)
                .putExtra("arg-line-indexes", new int[]{8, 16});
        // The action string is the only thing that routes this intent; it carries no type.
        Activity activity = start(replace, ProcessTextReplaceActivity.class);
        await(activity::isFinishing);

        // Only the given span changes; the heading and the final newline stay as they were.
        assertEquals("# Inbox\nbuy bread\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarkdownViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is opened on the same file URI that the request named.
        assertEquals(uri, viewer.getDataString());
    }
}
