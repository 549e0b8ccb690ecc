/*
 * Places a recent-notes widget for the "Work" repository and inserts six entries whose access
 * counts run from 0 to 5, the last marked as an image. The factory's rows are read after onCreate
 * runs off the main thread. The test then lets the provider draw the widget and clicks the first
 * row, which opens the share screen with the entry's uri.
 */
package org.eu.thedoc.valbenex.widgets.launcher.recent;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.widgets.intents.ShareUriActivity;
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
 * Recent-notes widget: the rows are the repository's five most opened entries, most opened first;
 * a tapped row that is not a note (an image) goes to the share screen with its uri.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentWidgetServiceTest {

    @Test
    public void rowsAreTheFiveMostOpenedAndAnImageRowGoesToTheShareScreen() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int id = host.createWidget(RecentWidgetProvider.class, R.layout.widget_note);
        new WidgetPreferences(app, "WIDGET_RECENT_").setRepository(id, "Work");
        offMainThread(() -> {
            NoteDao dao = AppDatabaseProvider.getDatabase(app, "Work").noteDao();
            // Six entries where five rows are expected, so the one with the lowest access count,
            // "a", must drop out.
            String[] titles = {"a", "b", "c", "d", "e", "photo"};
            for (int i = 0; i < titles.length; i++) {
                Note note = new Note();
                note.title = titles[i];
                note.origFilename = titles[i] + ".md";
                note.relativeFilename = "/" + note.origFilename;
                note.uri = "file://" + app.getFilesDir() + "/" + note.origFilename;
                // The access count equals the index: "a" gets 0 and "photo" gets 5.
                note.accessed = i;
                if (i == 5) {
                    // Only "photo" becomes an image; its file name still ends in ".md", which the
                    // final check expects unchanged.
                    note.setNoteType("FILE-IMAGE");
                }
                dao.insertNote(note);
            }
        });

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(RecentWidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        offMainThread(rows::onCreate);
        // Rows go by access count, highest first: photo(5), e, d, c, b(1).
        assertEquals(5, rows.getCount());
        assertEquals("photo", text(app, rows.getViewAt(0)));
        assertEquals("b", text(app, rows.getViewAt(4)));

        // The host shows the first row in the widget's list, whose click template the provider set.
        RecentWidgetProvider.sendUpdateBroadcast(app, RecentWidgetProvider.class, new int[]{id});
        ShadowLooper.idleMainLooper();
        ListView list = host.getViewFor(id).findViewById(R.id.widget_note_list_view);
        RemoteViews first = rows.getViewAt(0);
        // Set by reflection because addFlags is not public API; the click below depends on the row
        // being marked this way.
        ReflectionHelpers.callInstanceMethod(first, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2)); // a collection row
        View row = first.apply(app, list);
        // Returns the applied row for position 0, so the ListView has one real child to click.
        list.setAdapter(new ArrayAdapter<String>(app, 0, new String[]{""}) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                return row;
            }
        });
        // Measure and layout create the child that getChildAt(0) returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareUriActivity.class.getName(), share.getComponent().getClassName());
        // The "extras-uri" extra is the entry's stored uri, passed on unchanged.
        assertEquals("file://" + app.getFilesDir() + "/photo.md", share.getStringExtra("extras-uri"));
    }

    private static String text(Application app, RemoteViews row) {
        TextView view = row.apply(app, new FrameLayout(app)).findViewById(R.id.widget_note_list_text_view);
        return view.getText().toString();
    }
}
