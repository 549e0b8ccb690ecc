/*
 * Checks TagWidgetService's RemoteViews factory against notes inserted straight into a
 * repository's note database, then follows the provider's row-tap path into MainActivity. The
 * widget id in the factory's intent maps through WidgetPreferences to a repository title, and that
 * title names the database that holds the notes. Rows are rendered by applying them into a
 * FrameLayout and joining the title and counter TextViews.
 */
package org.eu.thedoc.valbenex.widgets.launcher.tags;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.core.AppDatabaseProvider;
import app.database.AppMetaDatabaseClient;

/**
 * Tags widget: a widget-host stand-in asks the RemoteViews service for the rows of widget 9,
 * configured on a repository, and gets one row per tag with the number of notes carrying it; a
 * tapped row opens the main screen searching for its tag.
 */
@RunWith(RobolectricTestRunner.class)
public class TagWidgetServiceTest {

    @Test
    public void rowsCountTheNotesOfEachTag() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // The factory finds the repository through this mapping from widget 9, so it must be
        // written before onGetViewFactory runs.
        new WidgetPreferences(app, "WIDGET_TAG_").setRepository(9, "Work");
        offMainThread(() -> {
            NoteDao dao = AppDatabaseProvider.getDatabase(app, "Work").noteDao();
            dao.insertNote(note("Rocket", "ideas,space"));
            dao.insertNote(note("Boat", "ideas"));
        });

        TagWidgetService service = Robolectric.buildService(TagWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
        // onCreate reads the database, so it runs off the main thread just as the inserts do.
        offMainThread(rows::onCreate);

        // The tags "ideas,space" and "ideas" yield two distinct tags: ideas appears on both notes
        // (2), space on one (1), with the ideas row first.
        assertEquals(2, rows.getCount());
        assertEquals("ideas 2", text(app, rows.getViewAt(0)));
        assertEquals("space 1", text(app, rows.getViewAt(1)));

        // A row tap (the fill-in extras TagWidgetService gives each row): the main screen opens on
        // the widget's repository and searches for the tag.
        File dir = new File(app.getFilesDir(), "work");
        dir.mkdirs();
        offMainThread(() -> {
            RepositoryModel work = new RepositoryModel();
            work.setTitle("Work");
            work.setUri(Uri.fromFile(dir).toString());
            AppMetaDatabaseClient.getInstance(app).database.getRepoDao().insert(work);
        });
        TagWidgetProvider provider = new TagWidgetProvider();
        // getNoteIntent builds widget 9's broadcast, and the two extras added here are the ones a
        // row fills in; onReceive turns it into an activity start that the shadow application
        // records.
        provider.onReceive(app, provider.getNoteIntent(app, 9).putExtra("args-tag", "ideas").putExtra("args-repository", "Work"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The query is read only after the "Work" repository has loaded and startup is no longer
        // pending.
        await(() -> main.repoModel != null && main.repoModel.getTitle().equals("Work") && !main.startupPending);
        assertEquals("ideas", main.mainViews.searchView.getQuery().toString());
        assertEquals("ideas", main.getSearchQuery());
    }

    @Test
    public void aRefreshWithUnchangedSettingsCountsANoteAddedSince() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        new WidgetPreferences(app, "WIDGET_TAG_").setRepository(10, "Home");
        // The DAO is fetched once and reused for the later insert, so both notes go to the same
        // "Home" database.
        NoteDao dao = AppDatabaseProvider.getDatabase(app, "Home").noteDao();
        offMainThread(() -> dao.insertNote(note("Garden", "plants")));
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(TagWidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 10));
        offMainThread(rows::onCreate);
        assertEquals("plants 1", text(app, rows.getViewAt(0)));

        offMainThread(() -> dao.insertNote(note("Balcony", "plants")));
        // onDataSetChanged counts again from the database, so the second note shows without a new
        // factory or changed widget settings.
        offMainThread(rows::onDataSetChanged);
        assertEquals("plants 2", text(app, rows.getViewAt(0)));
    }

    /**
     * Builds a note at the root of the files directory: "Rocket" becomes "Rocket.md" with relative
     * name "/Rocket.md"; tags is the comma-separated string the factory splits.
     */
    private static Note note(String title, String tags) {
        Note note = new Note();
        note.title = title;
        note.origFilename = title + ".md";
        note.relativeFilename = "/" + note.origFilename;
        note.uri = "file://" + RuntimeEnvironment.getApplication().getFilesDir() + "/" + note.origFilename;
        note.tags = tags;
        return note;
    }

    /**
     * Returns title and counter joined by one space, such as "ideas 2".
     */
    private static String text(Application app, RemoteViews row) {
        View view = row.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.widget_tags_text_view_title)).getText() + " "
                + ((TextView) view.findViewById(R.id.widget_tags_text_view_counter)).getText();
    }
}
