/*
 * Supplies the recent-notes widget details to the shared NoteWidgetProvider2 base: the preference
 * prefix, the repository as title and configured flag, and the configuration activity. It also
 * builds the intents for the launcher, the list service and item clicks. onReceive handles clicks
 * on list rows. It rebuilds the clicked Note from JSON placed in the row by RecentWidgetService
 * and opens either the Markdown viewer or ShareUriActivity. Every intent, clicked or not, then
 * goes on to the base onReceive.
 */
package org.eu.thedoc.valbenex.widgets.launcher.recent;

import timber.log.Timber;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.widgets.intents.ShareUriActivity;

import app.markdown.editor.AndroidUtils;

import app.widget.NoteWidgetProvider2;

public class RecentWidgetProvider extends NoteWidgetProvider2 {

    public static final int LAUNCH_ACTIVITY_REQUEST_CODE = 0;

    @Override
    public String getNoteTitle(WidgetPreferences prefs, int appWidgetId) {
        return prefs.getRepository(appWidgetId);
    }

    @Override
    public boolean isNoteConfigured(WidgetPreferences prefs, int appWidgetId) {
        // Any stored repository counts as configured, including an empty string; only a missing
        // value does not.
        return prefs.getRepository(appWidgetId) != null;
    }

    @Override
    public String getPrefsName() {
        // This prefix must match the one used by the configuration fragment and the list service.
        return "WIDGET_RECENT_";
    }

    @Override
    public Intent getLauncherIntent(Context context, WidgetPreferences prefs, int appWidgetId) {
        // MainActivity receives the stored repository under "extras-repository"; when none is
        // stored the extra is null.
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.setAction(Intent.ACTION_VIEW);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.putExtra(
                "extras-repository",
                prefs.getRepository(appWidgetId)
        );
        return launchIntent;
    }

    @Override
    public Intent getListServiceIntent(Context context, WidgetPreferences prefs, int appWidgetId) {
        // The factory in RecentWidgetService reads only the widget id from this intent and loads
        // the repository from preferences itself.
        Intent serviceIntent = new Intent(context, RecentWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.putExtra(
                "args-repository",
                prefs.getRepository(appWidgetId)
        );
        return serviceIntent;
    }

    @Override
    public Class<?> getConfigActivity() {
        return RecentWidgetConfigurationActivity.class;
    }

    @Override
    public Intent getNoteIntent(Context context, int appWidgetId) {
        // onReceive expects this action together with the "args-model" and "args-repository"
        // extras, which RecentWidgetService adds to each row's fill-in intent.
        return new Intent(context, RecentWidgetProvider.class)
                .setAction("action-child-item-clicked")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
            );
            if (intent.getAction() != null && intent.getAction().equals("action-child-item-clicked")) {
                String noteExtra = intent.getStringExtra("args-model");
                String repoExtra = intent.getStringExtra("args-repository");
                // Decodes the JSON written by RecentWidgetItemFactory.getViewAt with Gson.
                Note note = new Gson().fromJson(noteExtra, Note.class);

                // A note opens in the viewer through a file-provider URI built from its URI.
                // Any other entry passes the URI as a raw URI string to ShareUriActivity.
                if (note.isNote()) {
                    Timber.i("> note");
                    Intent actionIntent = new Intent();
                    actionIntent.setClass(context, MarkdownViewerActivity.class);
                    // setFlags replaces any earlier flags, so FLAG_ACTIVITY_NEW_TASK is added with
                    // a bitwise OR below. That flag is required because a receiver context is not
                    // an Activity.
                    actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    actionIntent.setData(AndroidUtils.getSharedFileUri(
                            context,
                            context.getString(R.string.file_provider),
                            note.uri
                    ));
                    actionIntent.setAction(Intent.ACTION_VIEW);
                    actionIntent.putExtra("args-import-enabled", false);
                    // repoExtra is the repository string taken from the row, not a serialized
                    // model.
                    actionIntent.putExtra("args-repo-model", repoExtra);
                    actionIntent.putExtra("args-note-id", note.id);
                    actionIntent.setFlags(actionIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(actionIntent);
                } else {
                    Timber.i("> other");
                    Intent actionIntent = new Intent();
                    actionIntent.setClass(context, ShareUriActivity.class);
                    actionIntent.setAction(Intent.ACTION_VIEW);
                    actionIntent.putExtra("extras-uri", note.uri);
                    actionIntent.setFlags(actionIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(actionIntent);
                }
            }
        }
        // The base class still receives every intent, including item clicks, so its own actions
        // keep working.
        super.onReceive(context, intent);
    }
}
