/*
 * Connects the note-list widget to NoteWidgetProvider2 by naming the configuration activity, the
 * RemoteViewsService that fills the list, the "WIDGET_NOTE_LIST_" preferences prefix and the
 * template intent for row clicks. A click comes back here with the action
 * "action-child-item-clicked", together with the JSON note and repository extras that
 * ListNoteWidgetService put in each row's fill-in intent. onReceive decodes the note and opens a
 * note in MarkdownViewerActivity, a folder in MainActivity and any other file in ShareUriActivity.
 * It then passes every intent on to the base class.
 */
package org.eu.thedoc.valbenex.widgets.launcher.list;

import timber.log.Timber;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.widgets.intents.ShareUriActivity;

import app.markdown.editor.AndroidUtils;

import app.widget.NoteWidgetProvider2;

public class ListNoteWidgetProvider extends NoteWidgetProvider2
{
    @Override
    public final Class<?> getConfigActivity()
    {
        return ListNoteWidgetConfigurationActivity.class;
    }

    @Override
    public final Intent getListServiceIntent(Context context, WidgetPreferences prefs, int appWidgetId)
    {
        // The widget id travels as an extra so that the service's factory knows which widget's
        // preferences to read.
        return new Intent(context, ListNoteWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }

    @Override
    public final Intent getNoteIntent(Context context, int appWidgetId)
    {
        // Targets this provider with the action that onReceive checks; the note and repository
        // extras are merged in per row from the service's fill-in intents.
        Intent modeIntent = new Intent(context, ListNoteWidgetProvider.class)
                .setAction("action-child-item-clicked");

        modeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        return modeIntent;
    }

    @Override
    public final boolean isNoteConfigured(WidgetPreferences prefs, int appWidgetId)
    {
        // Becomes true once the configuration fragment stores the picked repository; an empty
        // string still counts as configured.
        return prefs.getRepository(appWidgetId) != null;
    }

    @Override
    public final String getNoteTitle(WidgetPreferences prefs, int appWidgetId)
    {
        // The fragment writes this key as the repository title plus the subfolder; it is "" until
        // a folder is picked.
        return prefs.getString(prefs.widgetPrefix + "TITLE_" + appWidgetId, "");
    }

    @Override
    public final String getPrefsName()
    {
        // Must match the prefix that the fragment and the service pass to WidgetPreferences, or
        // they would read different keys.
        return "WIDGET_NOTE_LIST_";
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        WidgetPreferences prefs = new WidgetPreferences(context,"WIDGET_NOTE_LIST_");

        if (intent != null)
        {
            // Falls back to INVALID_APPWIDGET_ID (0) when the intent has no id, and isMode is then
            // looked up for that value.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            if (intent.getAction() != null)
            {
                if (intent.getAction()
                        .equals("action-child-item-clicked"))
                {
                    String noteModel = intent.getStringExtra("args-note-model");
                    String repository = intent.getStringExtra("args-repository");

                    // Rebuilds the Note that the service serialised with Gson.toJson in getViewAt;
                    // isNote and isFolder then decide which branch runs.
                    Note note = new Gson().fromJson(noteModel, Note.class);

                    if (note.isNote())
                    {
                        // open path
                        Timber.i("> note");
                        String filepath = note.uri;
                        Uri fileUri = AndroidUtils.getSharedFileUri(context, context.getString(R.string.file_provider), filepath);

                        // The per-widget mode flag, the same one the configuration checkbox shows,
                        // is passed to the viewer as its edit flag.
                        boolean editMode = prefs.isMode(appWidgetId);

                        Intent openFile = new Intent();
                        openFile.setClass(context, MarkdownViewerActivity.class);
                        // NEW_DOCUMENT gives the viewer its own recents entry. NEW_TASK is OR-ed
                        // in below because a receiver's context has no activity task to start
                        // into.
                        openFile.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        openFile.setData(fileUri);
                        openFile.setAction(Intent.ACTION_VIEW);
                        openFile.putExtra("args-import-enabled", false);
                        openFile.putExtra("args-edit-note", editMode);
                        // The repository extra is the title string that the configuration fragment
                        // stored.
                        openFile.putExtra("args-repo-model", repository);
                        openFile.putExtra("args-note-id", note.id);
                        openFile.setFlags(openFile.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(openFile);
                    }
                    else if (note.isFolder())
                    {
                        // open gui
                        Timber.i("> directory");

                        Intent openFolder = new Intent(context, MainActivity.class);

                        openFolder.setAction(Intent.ACTION_VIEW);
                        openFolder.addCategory(Intent.CATEGORY_LAUNCHER);
                        openFolder.putExtra("extras-repository", repository);
                        // For folders the sub-folder path comes from relativeFilename, while notes and
                        // other files use uri.
                        openFolder.putExtra("extras-subfolder", note.relativeFilename);
                        openFolder.setFlags(openFolder.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(openFolder);
                    }
                    else
                    {
                        // share
                        Timber.i("> other");

                        Intent share = new Intent();
                        share.setClass(context, ShareUriActivity.class);
                        share.setAction(Intent.ACTION_VIEW);
                        share.putExtra("extras-uri", note.uri);
                        share.setFlags(share.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(share);
                    }
                }
            }
        }

        super.onReceive(context, intent);
    }
}
