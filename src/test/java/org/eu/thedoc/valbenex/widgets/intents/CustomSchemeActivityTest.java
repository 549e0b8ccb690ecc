/*
 * Inserts a note into the Work repository's database off the main thread, then builds the https
 * link a browser would send for it. The test checks that the package manager resolves the link to
 * CustomSchemeActivity through the manifest. It then starts that activity with the link and waits
 * for it to finish. Finally it checks that the intent it started opens the viewer with the
 * repository name, the inserted row id and the stored file URI.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppDatabaseProvider;

/**
 * Deep links: a browser's https link to a note resolves to the app, which opens that note of that
 * repository in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSchemeActivityTest {

    @Test
    public void httpsLinkOpensTheNoteInTheViewer() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda running off the main thread hand back the new row
        // id.
        long[] id = new long[1];
        offMainThread(() -> {
            Note note = new Note();
            note.title = "rocket.md";
            note.origFilename = "rocket.md";
            note.subfolder = "/ideas";
            // The link's path after Work is ideas/rocket.md, which is this relativeFilename
            // without its leading slash.
            note.relativeFilename = "/ideas/rocket.md";
            note.uri = "file:///notes/ideas/rocket.md";
            id[0] = AppDatabaseProvider.getDatabase(app, "Work").noteDao().insertNote(note);
        });

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://valbenex.thedoc.eu.org/open/Work/ideas/rocket.md"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(CustomSchemeActivity.class.getName(), target.activityInfo.name);

        // setClassName pins the resolved component, so the activity receives exactly the link
        // intent.
        CustomSchemeActivity activity = Robolectric.buildActivity(CustomSchemeActivity.class,
                link.setClassName(app, target.activityInfo.name)).setup().get();
        // The activity works asynchronously, so the started intent is only read once the activity
        // is finishing.
        await(activity::isFinishing);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarkdownViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Work", viewer.getStringExtra("args-repo-model"));
        assertEquals(id[0], viewer.getLongExtra("args-note-id", -1));
        assertEquals("file:///notes/ideas/rocket.md", viewer.getDataString());
    }
}
