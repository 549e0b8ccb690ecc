package org.eu.thedoc.valbenex.widgets.launcher.tags;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppDatabaseProvider;

/**
 * Tags widget: a widget-host stand-in asks the RemoteViews service for the rows of widget 9,
 * configured on a repository, and gets one row per tag with the number of notes carrying it.
 */
@RunWith(RobolectricTestRunner.class)
public class TagWidgetServiceTest {

    @Test
    public void rowsCountTheNotesOfEachTag() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        new WidgetPreferences(app, "WIDGET_TAG_").setRepository(9, "Work");
        offMainThread(() -> {
            NoteModelDao2 dao = AppDatabaseProvider.getDatabase(app, "Work").noteDao2();
            dao.insertNote(note("Rocket", "ideas,space"));
            dao.insertNote(note("Boat", "ideas"));
        });

        TagWidgetService service = Robolectric.buildService(TagWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
        offMainThread(rows::onCreate);

        assertEquals(2, rows.getCount());
        assertEquals("ideas 2", text(app, rows.getViewAt(0)));
        assertEquals("space 1", text(app, rows.getViewAt(1)));
    }

    private static Note note(String title, String tags) {
        Note note = new Note();
        note.title = title;
        note.origFilename = title + ".md";
        note.relativeFilename = "/" + note.origFilename;
        note.uri = "file://" + RuntimeEnvironment.getApplication().getFilesDir() + "/" + note.origFilename;
        note.tags = tags;
        return note;
    }

    private static String text(Application app, RemoteViews row) {
        View view = row.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.widget_tags_text_view_title)).getText() + " "
                + ((TextView) view.findViewById(R.id.widget_tags_text_view_counter)).getText();
    }
}
