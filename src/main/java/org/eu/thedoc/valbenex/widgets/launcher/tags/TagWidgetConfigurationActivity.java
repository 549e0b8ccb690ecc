/*
 * Opens the tag widget's configuration fragment through the activity's navigation holder, passing
 * the id of the widget being configured as the fragment's argument.
 */
package org.eu.thedoc.valbenex.widgets.launcher.tags;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.widget.WidgetConfigActivity;

import fragments.FragmentNavigator;

/**
 * The configuration screen for the {@link TagWidgetProvider} AppWidget.
 */
public class TagWidgetConfigurationActivity extends WidgetConfigActivity {
    @Override
    public final void configureWidget(int appWidgetId) {
        FragmentNavigator app = (FragmentNavigator) getComponent().getNavigation().holder;
        Bundle extras = new Bundle();
        // Without this argument the fragment keeps an invalid widget id and skips the repository
        // picker and color setup.
        extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Fragment fragment = new TagWidgetConfigurationFragment();
        fragment.setArguments(extras);
        app.openFragment(fragment, "tag-widget-configuration-fragment");
    }
}
