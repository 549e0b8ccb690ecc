package org.eu.thedoc.valbenex.widgets.launcher.list;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;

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

/**
 * Placing a folder-list widget: a launcher stand-in opens the configure activity its provider info
 * names; the folder picker comes up, the user picks a repository, and the widget's settings are
 * stored and handed back to the launcher.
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

        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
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
        assertEquals("App Folder", prefs.getRepository(7));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(7, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Leaving the screen asks the provider to redraw the placed widget.
        controller.pause().stop();
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
    }
}
