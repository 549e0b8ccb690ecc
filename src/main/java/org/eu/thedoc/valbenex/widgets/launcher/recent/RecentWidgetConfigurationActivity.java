/*
 * Opens the recent-widget settings screen for the widget being configured, handing its id to the
 * fragment through the component's fragment navigator.
 */
package org.eu.thedoc.valbenex.widgets.launcher.recent;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.widget.WidgetConfigActivity;

import fragments.FragmentNavigator;

public class RecentWidgetConfigurationActivity extends WidgetConfigActivity {

    @Override
    public void configureWidget(int appWidgetId) {
        FragmentNavigator fragmentNavigator = (FragmentNavigator) getComponent().getNavigation().holder;
        Fragment fragment = new RecentWidgetConfigurationFragment();
        Bundle bundle = new Bundle();
        // The key equals AppWidgetManager.EXTRA_APPWIDGET_ID, which the fragment uses to read the
        // id back.
        bundle.putInt("appWidgetId", appWidgetId);
        fragment.setArguments(bundle);
        fragmentNavigator.openFragment(fragment, "recent-widget-configuration-fragment");
    }
}
