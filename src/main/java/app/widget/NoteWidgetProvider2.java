/*
 * Base for home-screen note widgets. Subclasses supply the preference store name, the per-widget
 * configured check and title, the broadcast intent for list items, the list's RemoteViewsService
 * intent and the activity opened from the header. onUpdate builds one RemoteViews per configured
 * widget, wiring the list adapter, header colors and title, a settings button and an app button
 * that opens the launcher activity, and then pushes it. updateWidgets and sendUpdateBroadcast
 * start that path from elsewhere by broadcasting ACTION_APPWIDGET_UPDATE with every current widget
 * id of a provider class.
 */
package app.widget;

import timber.log.Timber;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.markdown.editor.EditorTextUtils;
import app.services.AppActivity;

import java.util.List;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;

public abstract class NoteWidgetProvider2 extends AppWidgetProvider {

    /**
     * Shared by every PendingIntent built here. From Android 12 on, FLAG_MUTABLE is added because
     * the list template must accept fill-in extras from each list item; earlier versions are
     * mutable by default.
     */
    public final int pendingIntentFlags;

    public NoteWidgetProvider2() {
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags |= PendingIntent.FLAG_MUTABLE;
        }
        this.pendingIntentFlags = pendingIntentFlags;
    }

    public static void sendUpdateBroadcast(
            final @NonNull Context context,
            final @NonNull Class<?> widgetProviderClass,
            final @NonNull int[] appWidgetIds
    ) {
        // Explicit intent to the provider class, so only that provider's onUpdate runs, and only
        // for the ids passed.
        context.sendBroadcast(
                new Intent(context, widgetProviderClass)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds));
    }

    public static void updateWidgets(
            final @NonNull AppActivity context,
            final @NonNull Class widgetProviderClass
    ) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Returns without broadcasting when no widget manager is available.
        if (appWidgetManager == null) {
            Timber.w("widget manager null");
            return;
        }
        // Collects every placed widget of this provider class; an empty array is still broadcast.
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context, widgetProviderClass)
        );
        NoteWidgetProvider2.sendUpdateBroadcast(context, widgetProviderClass, appWidgetIds);
    }

    public abstract String getPrefsName();

    public abstract boolean isNoteConfigured(WidgetPreferences prefs, int appWidgetId);

    public abstract String getNoteTitle(WidgetPreferences prefs, int appWidgetId);

    public abstract Intent getNoteIntent(Context context, int appWidgetId);

    public abstract Intent getListServiceIntent(Context context, WidgetPreferences prefs, int appWidgetId);

    public abstract Class<?> getConfigActivity();

    /**
     * Opens this app's own launcher activity: the first entry from this package gets an explicit
     * component and FLAG_ACTIVITY_NEW_TASK, and with no such entry the method falls back to
     * MainActivity. The base version ignores prefs and appWidgetId.
     */
    public Intent getLauncherIntent(Context context, WidgetPreferences prefs, int appWidgetId) {
        final Intent launcherIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);

        for (ResolveInfo app : context.getPackageManager().queryIntentActivities(launcherIntent, 0)) {
            if (context.getPackageName().equals(app.activityInfo.packageName)) {
                launcherIntent.setComponent(new ComponentName(context.getPackageName(), app.activityInfo.name));
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return launcherIntent;
            }
        }
        return new Intent(context, MainActivity.class);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One preferences object per update, named by the subclass and read for all ids.
        final WidgetPreferences prefs = new WidgetPreferences(context, this.getPrefsName());

        // Each list template uses its widget id as the request code, so each is a separate
        // PendingIntent. With a shared code, FLAG_UPDATE_CURRENT would replace the extras of the
        // earlier widgets.
        for (int appWidgetId : appWidgetIds) {
            // Unconfigured widgets get no views here and stay as they are until a later update.
            if (!isNoteConfigured(prefs, appWidgetId)) {
                continue;
            }

            final String title = this.getNoteTitle(prefs, appWidgetId);
            final String backgroundColor = prefs.getBackgroundColor(appWidgetId);
            final String textColor = prefs.getTextColor(appWidgetId);

            final RemoteViews views = new RemoteViews(
                    context.getPackageName(),
                    R.layout.widget_note
            );

            // distinct request code per widget
            final var pendingIntent = PendingIntent.getBroadcast(
                    context,
                    appWidgetId,
                    this.getNoteIntent(context, appWidgetId),
                    pendingIntentFlags
            );
            // List rows supply fill-in intents, which are merged into this template when a row is
            // tapped.
            views.setPendingIntentTemplate(R.id.widget_note_list_view, pendingIntent);

            // set up the collection of items to bind to this ListView
            final var serviceIntent = this.getListServiceIntent(context, prefs, appWidgetId);
            // The subclass's service intent feeds the list rows; the
            // notifyAppWidgetViewDataChanged call below asks it to reload.
            views.setRemoteAdapter(R.id.widget_note_list_view, serviceIntent);

            // A blank stored color means white; otherwise the string must be in a form
            // Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
            views.setInt(
                    R.id.widget_note_linear_layout,
                    "setBackgroundColor",
                    EditorTextUtils.isBlank(backgroundColor)
                            ? Color.WHITE
                            : Color.parseColor(backgroundColor)
            );

            // With prefix P and id 7 the key is P + MODE_TITLE_BAR_7. True hides the whole header
            // row; false or a missing key keeps it visible.
            final String key = prefs.widgetPrefix + "MODE_TITLE_BAR_" + appWidgetId;
            final boolean defaultValue = false;
            final boolean isTitleBarMode = prefs.getBoolean(key, defaultValue);
            views.setViewVisibility(
                    R.id.widget_note_linear_layout_header,
                    isTitleBarMode
                            ? View.GONE
                            : View.VISIBLE
            );

            // Walks by code point so a surrogate pair counts as one character. Header text and
            // color are set only once a non-whitespace code point is found, so a title of three
            // spaces leaves the layout's default text. The title must not be null.
            for (int i = 0, len = title.length(); i < len; i += Character.charCount(Character.codePointAt(title, i))) {
                if (!Character.isWhitespace(Character.codePointAt(title, i))) {
                    views.setTextViewText(
                            R.id.widget_note_header_text_view,
                            title
                    );
                    views.setTextColor(
                            R.id.widget_note_header_text_view,
                            EditorTextUtils.isBlank(textColor)
                                    ? Color.BLACK
                                    : Color.parseColor(textColor)
                    );
                    break;
                }
            }

            // The settings icon is tinted with the same text color, black when unset.
            views.setInt(
                    R.id.widget_note_header_image_view_settings,
                    "setColorFilter",
                    EditorTextUtils.isBlank(textColor)
                            ? Color.BLACK
                            : Color.parseColor(textColor)
            );


            final Intent configIntent = new Intent(
                    context,
                    this.getConfigActivity()
            );
            // The widget id extra tells the opened activity which widget to edit, and using the id
            // as request code keeps each widget's PendingIntent distinct.
            configIntent.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId
            );
            final PendingIntent pendingIntentConfig = PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    configIntent,
                    pendingIntentFlags
            );
            // Both the title text and the settings icon open the same configuration screen.
            views.setOnClickPendingIntent(
                    R.id.widget_note_header_text_view,
                    pendingIntentConfig
            );
            views.setOnClickPendingIntent(
                    R.id.widget_note_header_image_view_settings,
                    pendingIntentConfig
            );

            final Intent launcherIntent = this.getLauncherIntent(
                    context,
                    prefs,
                    appWidgetId
            );
            // Request code 0 is used for every widget, so widgets whose launcher intents are equal
            // under Intent.filterEquals share one PendingIntent, and FLAG_UPDATE_CURRENT gives it
            // the latest extras.
            final PendingIntent pendingIntentLauncher = PendingIntent.getActivity(
                    context,
                    0,
                    launcherIntent,
                    pendingIntentFlags
            );

            views.setOnClickPendingIntent(
                    R.id.widget_note_header_image_view_application,
                    pendingIntentLauncher
            );

            // only for icon
            final Intent launchIntent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER);
            final PackageManager packageManager = context.getPackageManager();
            final String packageName = context.getPackageName();
            int resourceId = 0;

            final List<ResolveInfo> activities = packageManager.queryIntentActivities(launchIntent, 0);
            // Takes the first launcher activity of this package whose icon resource is nonzero;
            // activities from other packages are skipped.
            for (final ResolveInfo activity : activities) {
                if (!packageName.equals(activity.activityInfo.packageName)) {
                    continue;
                }
                resourceId = activity.activityInfo.getIconResource();
                if (resourceId != 0) {
                    break;
                }
            }

            // fall back to the application icon when no launcher activity provides one
            if (resourceId == 0) {
                resourceId = context.getApplicationInfo().icon;
            }

            // The app button shows that icon and, through pendingIntentLauncher, opens the
            // launcher intent.
            views.setImageViewIcon(
                    R.id.widget_note_header_image_view_application,
                    Icon.createWithResource(
                            context,
                            resourceId
                    )
            );

            // Makes the list adapter reload its rows for this widget.
            appWidgetManager.notifyAppWidgetViewDataChanged(
                    appWidgetId,
                    R.id.widget_note_list_view
            );
            appWidgetManager.notifyAppWidgetViewDataChanged(
                    appWidgetId,
                    R.id.widget_note_header_text_view
            );
            appWidgetManager.notifyAppWidgetViewDataChanged(
                    appWidgetId,
                    R.id.widget_note_header_image_view_settings
            );
            appWidgetManager.notifyAppWidgetViewDataChanged(
                    appWidgetId,
                    R.id.widget_note_header_image_view_application
            );

            // Replaces the widget's whole view hierarchy with the views built above; every setter
            // before this only edits the local RemoteViews.
            appWidgetManager.updateAppWidget(
                    appWidgetId,
                    views
            );

            // Logged at info level, which both FileLogger and LogcatLogger drop.
            Timber.i(".widget %s", appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
