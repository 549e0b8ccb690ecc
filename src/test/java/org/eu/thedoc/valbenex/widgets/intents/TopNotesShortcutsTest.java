/*
 * Checks that two routes publishing dynamic launcher shortcuts for recently used notes both yield
 * the same single shortcut. addRecentNote registers a "Work" repository and stores one note with
 * an access count in that repository's database. assertRocketShortcut requires exactly one dynamic
 * shortcut, labelled "rocket", that opens the viewer for "Work". The shortcuts are removed between
 * the activity route and the worker route, so the second check passes only if the worker publishes
 * again.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import static app.testing.AppStart.addRepo;
import static app.testing.AppStart.await;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import kotlin.coroutines.EmptyCoroutineContext;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.utils.tasks.notes.NotesShortcutWorker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.work.Data;

import app.core.AppDatabaseProvider;

/**
 * The launcher's dynamic shortcuts to the most used notes: published by the top-notes shortcut and
 * by NotesShortcutWorker, each opening its note in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class TopNotesShortcutsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by addRecentNote to the file-URI string of rocket.md inside the folder that addRepo
     * returns.
     */
    private String uri;

    private void addRecentNote() throws Throwable {
        uri = Uri.fromFile(new File(addRepo("Work", "work"), "rocket.md")).toString();
        offMainThread(() -> {
            Note note = new Note();
            note.title = "rocket";
            note.origFilename = "rocket.md";
            note.relativeFilename = "/rocket.md";
            note.uri = uri;
            note.accessed = 3;
            AppDatabaseProvider.getDatabase(app, "Work").noteDao().insertNote(note);
        });
    }

    private void assertRocketShortcut() {
        List<ShortcutInfoCompat> shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app);
        // Comparing with List.of("rocket") requires exactly one dynamic shortcut, not merely one
        // that matches.
        assertEquals(List.of("rocket"), shortcuts.stream().map(s -> s.getShortLabel().toString()).collect(Collectors.toList()));
        Intent open = shortcuts.get(0).getIntent();
        assertEquals(MarkdownViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Work", open.getStringExtra("args-repo-model"));
    }

    @Test
    public void topNotesShortcutAndWorkerPublishTheRecentNotes() throws Throwable {
        addRecentNote();
        // The launcher's top-notes shortcut.
        TopNotesShortcutCreatorActivity activity = Robolectric.buildActivity(TopNotesShortcutCreatorActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        // await waits until the activity finishes, which happens after it has published.
        await(activity::isFinishing);
        assertRocketShortcut();

        // Without this removal, the worker check below could pass on the shortcut the activity
        // already published.
        ShortcutManagerCompat.removeAllDynamicShortcuts(app);
        // The worker, run as WorkManager runs one: built with its parameters, doWork on a worker thread.
        NotesShortcutWorker worker = new NotesShortcutWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                List.of(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, EmptyCoroutineContext.INSTANCE,
                null, null, null, null));
        // doWork runs on its own single-thread executor, off the test thread. get() blocks until
        // it returns and rethrows any failure wrapped in ExecutionException.
        ListenableWorker.Result result = Executors.newSingleThreadExecutor().submit(worker::doWork).get();

        // Requires success with empty output data, since Result.success() carries no output.
        assertEquals(ListenableWorker.Result.success(), result);
        assertRocketShortcut();
    }
}
