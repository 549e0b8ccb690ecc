/*
 * Creates an empty inbox.md under files/notes and stores it as a note of the "App Folder"
 * repository. It then checks that widget_note_info names NoteWidgetConfigurationActivity as its
 * configure activity. A widget is created through ShadowAppWidgetManager and the activity is
 * opened with its id. The test reads the text-size slider, waits for the note picker's first row
 * and clicks it. The stored widget value must join the repository and the file uri, and the
 * activity's result must be RESULT_OK.
 */
package org.eu.thedoc.valbenex.widgets.launcher.note;

import static app.testing.AppStart.await;
import static app.testing.AppStart.fragment;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;

import java.io.File;

import app.core.AppDatabaseProvider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Placing a note widget: a launcher stand-in places it and opens the configure activity its
 * provider info names; the screen shows the stored text size (16 by default) and the note picker,
 * and the picked note is stored for the widget and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteWidgetConfigurationActivityTest {

    @Test
    public void pickedNoteIsStoredForTheWidget() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(new File(app.getFilesDir(), "notes"), "inbox.md");
        file.getParentFile().mkdirs();
        // createNewFile leaves an existing file untouched and returns false; an empty file is
        // enough here.
        file.createNewFile();
        offMainThread(() -> {
            Note note = new Note();
            // The chained assignment gives title and origFilename the same value, "inbox.md".
            note.title = note.origFilename = "inbox.md";
            note.subfolder = "";
            note.relativeFilename = "/inbox.md";
            note.uri = Uri.fromFile(file).toString();
            AppDatabaseProvider.getDatabase(app, "App Folder").noteDao().insertNote(note);
        });
        XmlResourceParser info = app.getResources().getXml(R.xml.widget_note_info);
        // Skips to the first start tag, the root element, whose attributes hold the configure
        // class name.
        while (info.getEventType() != XmlResourceParser.START_TAG) {
            info.next();
        }
        // The configure attribute lives in the Android resource namespace, so it is looked up by
        // that namespace URI and the bare name.
        String configure = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        assertEquals(NoteWidgetConfigurationActivity.class.getName(), configure);

        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NoteWidgetProvider.class, R.layout.widget_note);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        NoteWidgetConfigurationActivity config = Robolectric.buildActivity(NoteWidgetConfigurationActivity.class, intent).setup().get();
        NoteWidgetConfigurationFragment screen = fragment(config.getSupportFragmentManager(),
                "widget-note-fragment", NoteWidgetConfigurationFragment.class);
        Slider size = screen.requireView().findViewById(R.id.fragment_widget_config_note_slider_text_size);
        // A delta of 0 requires the slider value to be exactly 16.
        assertEquals(16f, size.getValue(), 0f);

        NoteModelsListDialogFragment picker = fragment(screen.getChildFragmentManager(),
                "note-links-dialog", NoteModelsListDialogFragment.class);
        RecyclerView notes = picker.notesRecycler;
        // Waits until the picker's list has bound its first row before clicking it.
        await(() -> notes.findViewHolderForAdapterPosition(0) != null);
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();

        assertEquals("App Folder/" + Uri.fromFile(file), new WidgetPreferences(app, "WIDGET_NOTE_").getWidgetValue(id));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    }
}
