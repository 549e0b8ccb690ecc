/*
 * Opens TagWidgetConfigurationActivity with a configure intent for a widget registered on
 * Robolectric's AppWidgetManager shadow, then reads back through WidgetPreferences, under the
 * "WIDGET_TAG_" prefix and keyed by widget id, what the configuration fragment saved. The
 * repository picker and the colour picker are child dialogs of that fragment and are found by tag.
 */
package org.eu.thedoc.valbenex.widgets.launcher.tags;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tags widget's configure screen stores the picked repository (by title); its colour fields
 * open the colour picker, and the picked colour comes back to the screen, which stores it for the
 * widget.
 */
@RunWith(RobolectricTestRunner.class)
public class TagWidgetConfigurationActivityTest {

    @Test
    public void pickedTextColourIsStoredForTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // createWidget registers a widget bound to TagWidgetProvider and returns its id; the
        // preference getters below look values up by this id.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TagWidgetProvider.class, R.layout.widget_note);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, TagWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        TagWidgetConfigurationActivity config = Robolectric.buildActivity(TagWidgetConfigurationActivity.class, intent).setup().get();
        TagWidgetConfigurationFragment fragment = (TagWidgetConfigurationFragment)
                config.getSupportFragmentManager().findFragmentByTag("tag-widget-configuration-fragment");
        // textColorView is set once the fragment's view exists, so waiting on it makes sure the
        // fragment is ready before its dialogs are used.
        await(() -> fragment.textColorView != null);
        // the repository picker opens at once; the widget keeps the picked repository's title
        RepoListDialogFragment repos = (RepoListDialogFragment)
                fragment.getChildFragmentManager().findFragmentByTag("repo-list-dialog-fragment");
        await(() -> repos.repoRecycler.findViewHolderForAdapterPosition(0) != null);
        repos.repoRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView_generic).performClick();
        // The repository is stored as soon as its row is clicked, with no looper idle before the
        // read.
        assertEquals("App Folder", new WidgetPreferences(app, "WIDGET_TAG_").getRepository(id));

        fragment.textColorView.performClick();
        ShadowLooper.idleMainLooper();
        // The colour dialog is shown through posted work, hence the idle followed by a poll on its
        // tag.
        await(() -> fragment.getChildFragmentManager().findFragmentByTag("color-picker-dialog") != null);
        DialogFragment picker = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("color-picker-dialog");
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(new WidgetPreferences(app, "WIDGET_TAG_").getTextColor(id));
    }
}
