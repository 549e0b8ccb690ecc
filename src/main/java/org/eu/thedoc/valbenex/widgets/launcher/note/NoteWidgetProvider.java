/*
 * Supplies the note widget's specifics to the base widget class NoteWidgetProvider2: its
 * configuration activity, its preference prefix, the intent that starts the row service, the row
 * click intent and the note title. Every widget keeps one stored value of the form "repoId/uri",
 * which is split at its first '/' both for the service intent and when a row is tapped. A tap
 * arrives as a broadcast with the action "action-child-item-clicked", which onReceive turns into
 * an activity start for MarkdownViewerActivity before passing every intent on to the base class.
 */
package org.eu.thedoc.valbenex.widgets.launcher.note;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.widget.NoteWidgetProvider2;

import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;

public class NoteWidgetProvider extends NoteWidgetProvider2 {

    public static final int DEFAULT_ID = 0;

    @Override
    public final Class<?> getConfigActivity() {
        return NoteWidgetConfigurationActivity.class;
    }

    @Override
    public final String getPrefsName() {
        // Must match the prefix used by NoteWidgetConfigurationFragment and NoteWidgetService.
        return "WIDGET_NOTE_";
    }

    @Override
    public final Intent getListServiceIntent(Context context, WidgetPreferences prefs, int appWidgetId) {
        String widgetValue = prefs.getWidgetValue(appWidgetId);
        String repoID = widgetValue.substring(0, widgetValue.indexOf('/'));
        String targetUri = widgetValue.substring(widgetValue.indexOf('/') + 1);

        // NoteWidgetService reads "arg-repository" and the intent data as the note URI.
        return new Intent(context, NoteWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra("arg-repository", repoID)
                .setData(Uri.parse(targetUri));
    }

    @Override
    public final Intent getNoteIntent(Context context, int appWidgetId) {
        // This is an explicit broadcast back to this class, with the action that onReceive
        // matches.
        return new Intent(context, NoteWidgetProvider.class)
                .setAction("action-child-item-clicked")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }

    @Override
    public final String getNoteTitle(WidgetPreferences prefs, int appWidgetId) {
        String title = prefs.widgetPrefix + "TITLE_" + appWidgetId;
        return prefs.getString(title, "");
    }

    @Override
    public final boolean isNoteConfigured(WidgetPreferences prefs, int appWidgetId) {
        // A widget counts as configured once any value is stored for it.
        return prefs.getWidgetValue(appWidgetId) != null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("action-child-item-clicked")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            // A new preferences object is built on each tap, with the same prefix as
            // getPrefsName().
            WidgetPreferences prefs = new WidgetPreferences(context, "WIDGET_NOTE_");
            String widgetValue = prefs.getWidgetValue(appWidgetId);
            String repoID = widgetValue.substring(0, widgetValue.indexOf('/'));
            String targetUri = widgetValue.substring(widgetValue.indexOf('/') + 1);

            Uri uri = Uri.parse(targetUri);

            Intent appIntent = new Intent();
            appIntent.setClass(context, MarkdownViewerActivity.class);
            // setFlags replaces all flags. NEW_TASK is OR-ed in later because starting an activity
            // from a broadcast receiver's context requires FLAG_ACTIVITY_NEW_TASK.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            appIntent.setData(uri);
            appIntent.setAction(Intent.ACTION_VIEW);
            appIntent.putExtra("args-import-enabled", false);
            // Opens the note in edit mode when the widget's mode flag is stored as true.
            appIntent.putExtra("args-edit-note", prefs.isMode(appWidgetId));
            appIntent.putExtra("args-note-id", prefs.getPrefs()
                    .getLong(prefs.widgetPrefix + "NOTE_ID_" + appWidgetId, -1L));
            appIntent.putExtra("args-repo-model", repoID);

            appIntent.setFlags(appIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
        }

        // Reached for every intent, including the handled click, so the base class still processes
        // standard widget broadcasts.
        super.onReceive(context, intent);
    }
}
