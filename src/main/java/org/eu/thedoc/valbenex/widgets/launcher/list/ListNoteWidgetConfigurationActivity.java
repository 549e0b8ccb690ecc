/*
 * Opens the list-widget configuration fragment for the widget id that the base class hands to
 * configureWidget, passing the id in the fragment's arguments.
 */
package org.eu.thedoc.valbenex.widgets.launcher.list;

import android.os.Bundle;

import fragments.FragmentNavigator;

import app.widget.WidgetConfigActivity;

public class ListNoteWidgetConfigurationActivity extends WidgetConfigActivity
{
    @Override
    public final void configureWidget(int appWidgetId)
    {
        FragmentNavigator navigator = (FragmentNavigator) getComponent().getNavigation().holder;

        Bundle args = new Bundle();
        // The key "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, which is the
        // key the fragment reads.
        args.putInt("appWidgetId", appWidgetId);

        ListNoteWidgetConfigurationFragment handler = new ListNoteWidgetConfigurationFragment();
        handler.setArguments(args);
        navigator.openFragment(handler, "list-note-widget-configuration-fragment");
    }
}
