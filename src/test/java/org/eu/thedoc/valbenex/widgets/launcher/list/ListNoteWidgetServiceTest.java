/*
 * Drives ListNoteWidgetService's RemoteViews factory directly in two tests. Each stores a widget's
 * repository and subfolder under keys with the "WIDGET_NOTE_LIST_" prefix and inserts notes into
 * that repository's database. It then builds the service, asks for a factory for the widget id,
 * and runs onCreate or onDataSetChanged off the main thread before reading rows. The first test
 * also places a widget through ShadowAppWidgetManager, lets the provider draw it, and clicks a row
 * in its ListView. The second shows that onDataSetChanged reloads new notes with unchanged
 * settings.
 */
package org.eu.thedoc.valbenex.widgets.launcher.list;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.core.AppDatabaseProvider;

/**
 * Folder-list widget: a widget-host stand-in asks the RemoteViews service for the rows of widget 7,
 * configured on one repository subfolder, and gets one row per note of that folder only; a tapped
 * row opens its note in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListNoteWidgetServiceTest {

    @Test
    public void rowsListTheConfiguredFolderAndATapOpensTheNote() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        WidgetPreferences prefs = new WidgetPreferences(app, "WIDGET_NOTE_LIST_");
        prefs.setRepository(7, "Work");
        // The subfolder key joins the prefix, "SUBFOLDER_" and the widget id, so id 7 gives
        // "WIDGET_NOTE_LIST_SUBFOLDER_7".
        prefs.putString("WIDGET_NOTE_LIST_SUBFOLDER_7", "ideas");

        offMainThread(() -> {
            NoteDao dao = AppDatabaseProvider.getDatabase(app, "Work").noteDao();
            dao.insertNote(note("Rocket", "ideas"));
            dao.insertNote(note("Boat", "ideas"));
            // "Invoice" is in the "admin" folder, so only the two "ideas" notes may become rows.
            dao.insertNote(note("Invoice", "admin"));
        });

        ListNoteWidgetService service = Robolectric.buildService(ListNoteWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // The host loads the rows on a binder thread.
        offMainThread(rows::onCreate);

        assertEquals(2, rows.getCount());
        // "Boat" comes first although it was inserted after "Rocket", so rows do not follow
        // insertion order.
        assertEquals("Boat", text(app, rows.getViewAt(0)));
        assertEquals("Rocket", text(app, rows.getViewAt(1)));
        // A position past the end gives null rather than throwing.
        assertNull(rows.getViewAt(2));

        // A row tap: the host shows the rows in the widget's list, whose click template the
        // provider set, and the provider opens the tapped note in the viewer.
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget hands out a new id rather than 7, so the repository is stored again under
        // that id.
        int id = host.createWidget(ListNoteWidgetProvider.class, R.layout.widget_note);
        prefs.setRepository(id, "Work");
        // The update goes out as a broadcast; idling delivers it, so the provider draws the widget
        // and sets the list's click template.
        ListNoteWidgetProvider.sendUpdateBroadcast(app, ListNoteWidgetProvider.class, new int[]{id});
        ShadowLooper.idleMainLooper();
        ListView list = host.getViewFor(id).findViewById(R.id.widget_note_list_view);
        RemoteViews first = rows.getViewAt(0);
        // addFlags is not public API, so reflection marks the row as the existing comment says;
        // the click below depends on the row being marked this way.
        ReflectionHelpers.callInstanceMethod(first, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2)); // a collection row
        View row = first.apply(app, list);
        // The adapter returns the applied row for position 0, so the ListView has one real child
        // to click.
        list.setAdapter(new android.widget.ArrayAdapter<String>(app, 0, new String[]{""}) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                return row;
            }
        });
        // Measure and layout create the list's children; without them getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        // The click merges the row's fill-in intent with the provider's template, and that merged
        // intent starts the viewer.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        // The start is recorded on the application's shadow rather than on an activity's.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(MarkdownViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Work", viewer.getStringExtra("args-repo-model"));
    }

    @Test
    public void aRefreshWithUnchangedSettingsShowsANoteAddedToTheFolder() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        WidgetPreferences prefs = new WidgetPreferences(app, "WIDGET_NOTE_LIST_");
        prefs.setRepository(8, "Home");
        prefs.putString("WIDGET_NOTE_LIST_SUBFOLDER_8", "plans");
        NoteDao dao = AppDatabaseProvider.getDatabase(app, "Home").noteDao();
        // The dao is fetched on the test thread, while each insert runs through offMainThread.
        offMainThread(() -> dao.insertNote(note("Garden", "plans")));
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(ListNoteWidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));
        offMainThread(rows::onCreate);
        assertEquals(1, rows.getCount());

        // a note saved in the folder; the app's widget update makes the host refresh the rows
        offMainThread(() -> dao.insertNote(note("Kitchen", "plans")));
        // The host calls onDataSetChanged after the app notifies a data change; here it is called
        // directly, with the same factory and unchanged settings.
        offMainThread(rows::onDataSetChanged);
        assertEquals(2, rows.getCount());
        // The new note "Kitchen" follows "Garden" at index 1.
        assertEquals("Kitchen", text(app, rows.getViewAt(1)));
    }

    private static Note note(String title, String folder) {
        Note note = new Note();
        note.title = title;
        note.origFilename = title + ".md";
        note.subfolder = folder;
        note.relativeFilename = folder + "/" + note.origFilename;
        note.uri = "file://" + RuntimeEnvironment.getApplication().getFilesDir() + "/notes/" + note.relativeFilename;
        return note;
    }

    private static String text(Application app, RemoteViews row) {
        // Inflates the row into a throwaway FrameLayout only to read the text view's content.
        TextView view = row.apply(app, new FrameLayout(app)).findViewById(R.id.widget_note_list_text_view);
        return view.getText().toString();
    }
}
