package org.eu.thedoc.valbenex.widgets.launcher.list;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Placing a folder-list widget: a launcher stand-in places it and opens the configure activity its
 * provider info names; the folder picker comes up, the user picks a repository, the widget's
 * settings are stored and handed back, and the provider redraws the widget with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class ListNoteWidgetConfigurationActivityTest {

    @Test
    public void pickedRepositoryIsStoredForTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XmlResourceParser info = app.getResources().getXml(R.xml.widget_note_list_info);
        while (info.getEventType() != XmlResourceParser.START_TAG) {
            info.next();
        }
        String configure = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        assertEquals(ListNoteWidgetConfigurationActivity.class.getName(), configure);

        // The launcher places the widget (still unconfigured, so the provider draws nothing yet)
        // and opens its configure activity.
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int id = host.createWidget(ListNoteWidgetProvider.class, R.layout.widget_note);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<ListNoteWidgetConfigurationActivity> controller =
                Robolectric.buildActivity(ListNoteWidgetConfigurationActivity.class, intent).setup();
        Activity config = controller.get();
        ListNoteWidgetConfigurationFragment fragment = (ListNoteWidgetConfigurationFragment)
                ((ListNoteWidgetConfigurationActivity) config).getSupportFragmentManager().findFragmentByTag("list-note-widget-configuration-fragment");
        await(() -> fragment.getChildFragmentManager().findFragmentByTag("repo-list-dialog-fragment") != null);
        RecyclerView repos = ((RepoListDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("repo-list-dialog-fragment")).repoRecycler;
        await(() -> repos.findViewHolderForAdapterPosition(0) != null);
        repos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView_generic).performClick();

        WidgetPreferences prefs = new WidgetPreferences(app, "WIDGET_NOTE_LIST_");
        assertEquals("App Folder", prefs.getRepository(id));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Leaving the screen asks the provider to redraw the placed widget, now with its title.
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        TextView title = host.getViewFor(id).findViewById(R.id.widget_note_header_text_view);
        assertEquals("App Folder", title.getText().toString());
    }
}
