/*
 * Backs the tag list widget through overrides of NoteWidgetProvider2 hooks. Settings live in
 * WidgetPreferences under the "WIDGET_TAG_" prefix. The stored repository title feeds the launcher
 * intent, the list service intent, the title and the configured check. Item clicks come back here
 * as broadcasts, and onReceive opens MainActivity searching for the clicked tag.
 */
package org.eu.thedoc.valbenex.widgets.launcher.tags;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import app.widget.NoteWidgetProvider2;

import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;

/**
 * Implementation of App Widget functionality.
 */
public class TagWidgetProvider extends NoteWidgetProvider2 {
    /**
     * Fallback when an intent lacks a widget id, and TagWidgetService uses it too. It equals the
     * platform's invalid id.
     */
    public static final int NO_ID = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * @return the prefs prefix for this widget
     */
    @Override
    public final String getPrefsName() {
        // Must match the prefix that the configuration fragment and TagWidgetService give
        // WidgetPreferences, or the stored settings would not be found.
        return "WIDGET_TAG_";
    }

    /**
     * @param appWidgetId appWidgetId
     * @param widgetPrefs a prebuilt instance of the widget prefs
     */
    @Override
    public final Intent getLauncherIntent(Context context, WidgetPreferences widgetPrefs, int appWidgetId) {
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.setAction(Intent.ACTION_VIEW);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.putExtra("extras-repository", widgetPrefs.getRepository(appWidgetId));
        return launchIntent;
    }

    @Override
    public final Intent getListServiceIntent(Context context, WidgetPreferences widgetPrefs, int appWidgetId) {
        return new Intent(context, TagWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra("args-repository", widgetPrefs.getRepository(appWidgetId));
    }

    @Override
    public final Class<?> getConfigActivity() {
        return TagWidgetConfigurationActivity.class;
    }

    @Override
    public final Intent getNoteIntent(Context context, int appWidgetId) {
        // Click template for the list items; each item's fill-in intent adds the "args-tag" and
        // "args-repository" extras that onReceive reads.
        return new Intent(context, TagWidgetProvider.class).setAction("action-child-item-clicked")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }

    @Override
    public final String getNoteTitle(final WidgetPreferences widgetPrefs, final int appWidgetId) {
        return widgetPrefs.getRepository(appWidgetId);
    }

    @Override
    public final boolean isNoteConfigured(final WidgetPreferences widgetPrefs, final int appWidgetId) {
        // True once the configuration fragment has stored a repository title; saved colors alone
        // do not count.
        return widgetPrefs.getRepository(appWidgetId) != null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, NO_ID);
            // Other actions go straight to the base class below.
            if (intent.getAction().equals("action-child-item-clicked")) {

                String value = intent.getStringExtra("args-tag");
                String repositoryUri = intent.getStringExtra("args-repository");

                Intent launchIntent = new Intent(context, MainActivity.class);
                launchIntent.setAction(Intent.ACTION_VIEW);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.putExtra("extras-repository", repositoryUri);
                launchIntent.putExtra("extras-search-string", value);
                launchIntent.putExtra("extras-focus-search-view", true);
                // Starting an activity from a receiver's context requires the new-task flag.
                launchIntent.setFlags(launchIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
        // Runs for every intent, so the base provider still handles each broadcast.
        super.onReceive(context, intent);
    }
}
