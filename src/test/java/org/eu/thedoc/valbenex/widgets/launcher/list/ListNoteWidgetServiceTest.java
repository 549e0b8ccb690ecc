package org.eu.thedoc.valbenex.widgets.launcher.list;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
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
 * Folder-list widget: a widget-host stand-in asks the RemoteViews service for the rows of widget 7,
 * configured on one repository subfolder, and gets one row per note of that folder only.
 */
@RunWith(RobolectricTestRunner.class)
public class ListNoteWidgetServiceTest {

    @Test
    public void rowsListTheConfiguredFolder() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        WidgetPreferences prefs = new WidgetPreferences(app, "WIDGET_NOTE_LIST_");
        prefs.setRepository(7, "Work");
        prefs.putString2("WIDGET_NOTE_LIST_SUBFOLDER_7", "ideas");

        offMainThread(() -> {
            NoteModelDao2 dao = AppDatabaseProvider.getDatabase(app, "Work").noteDao2();
            dao.insertNote(note("Rocket", "ideas"));
            dao.insertNote(note("Boat", "ideas"));
            dao.insertNote(note("Invoice", "admin"));
        });

        ListNoteWidgetService service = Robolectric.buildService(ListNoteWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // The host loads the rows on a binder thread.
        offMainThread(rows::onCreate);

        assertEquals(2, rows.getCount());
        assertEquals("Boat", text(app, rows.getViewAt(0)));
        assertEquals("Rocket", text(app, rows.getViewAt(1)));
        assertNull(rows.getViewAt(2));
    }

    private static Note note(String title, String folder) {
        Note note = new Note();
        note.title = title;
        note.origFilename = title + ".md";
        note.subfolder = folder;
        note.relativeFilename = folder + "/" + note.origFilename;
        note.uri = "file:///notes/" + note.relativeFilename;
        return note;
    }

    private static String text(Application app, RemoteViews row) {
        TextView view = row.apply(app, new FrameLayout(app)).findViewById(R.id.widget_note_list_text_view);
        return view.getText().toString();
    }
}
