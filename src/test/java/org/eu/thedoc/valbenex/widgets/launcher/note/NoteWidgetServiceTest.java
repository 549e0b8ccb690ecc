package org.eu.thedoc.valbenex.widgets.launcher.note;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Single-note widget: a widget-host stand-in binds the RemoteViews service with the intent the
 * provider builds for widget 5, configured on a task note, and gets one row per open task.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteWidgetServiceTest {

    @Test
    public void taskNoteShowsItsOpenTasksAsRows() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "todo.md");
        // Of the three tasks, "call Bob" is checked ("- [x]"), so two rows are expected.
        Files.write(file.toPath(), "---\nnote_type: task\n---\n- [ ] buy milk\n- [x] call Bob\n- [ ] water plants\n"
                .getBytes(StandardCharsets.UTF_8));
        // As the configuration screen stores the chosen note, and the task setting "show unchecked".
        WidgetPreferences prefs = new WidgetPreferences(app, "WIDGET_NOTE_");
        // The key is the prefix plus the id, "WIDGET_NOTE_5", and the value follows the
        // "repository/uri" form.
        prefs.putString("WIDGET_NOTE_5", "Work/" + Uri.fromFile(file));
        // commit() writes synchronously, so the value is in place before the factory reads it.
        app.getSharedPreferences("_settings", Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.prefs_note_formats_task_show_unchecked_on_start_key), true).commit();

        NoteWidgetService service = Robolectric.buildService(NoteWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(
                new NoteWidgetProvider().getListServiceIntent(app, prefs, 5));
        offMainThread(rows::onCreate);

        assertEquals(2, rows.getCount());
        assertEquals("buy milk", text(app, rows.getViewAt(0)));
        assertEquals("water plants", text(app, rows.getViewAt(1)));
    }

    private static String text(Application app, RemoteViews row) {
        // Task rows use their own text view id, unlike the list widget's rows.
        TextView view = row.apply(app, new FrameLayout(app)).findViewById(R.id.widget_task_note_text_view);
        return view.getText().toString();
    }
}
