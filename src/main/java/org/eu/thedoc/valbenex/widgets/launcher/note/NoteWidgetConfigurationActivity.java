/*
 * Opens the note widget's settings screen for the widget being configured by handing the widget
 * id, as a fragment argument, to a NoteWidgetConfigurationFragment shown through the app's
 * fragment navigator.
 */
package org.eu.thedoc.valbenex.widgets.launcher.note;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.widget.WidgetConfigActivity;

import fragments.FragmentNavigator;

public class NoteWidgetConfigurationActivity extends WidgetConfigActivity {

    @Override
    public final void configureWidget(int appWidgetId) {

        // The navigation holder is cast without a check, so this activity only works where that
        // holder is a FragmentNavigator.
        FragmentNavigator fragmentNavigator = (FragmentNavigator) getComponent().getNavigation().holder;

        Bundle configBundle = new Bundle();
        // The fragment reads the id back under this same key in onCreateView.
        configBundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        Fragment fragment = new NoteWidgetConfigurationFragment();

        fragment.setArguments(configBundle);

        fragmentNavigator.openFragment(fragment, "widget-note-fragment");
    }

}
