/*
 * Feeds the recent-notes widget list through a RemoteViewsService. The factory takes the widget id
 * from the service intent. Each onDataSetChanged reloads the repository and text color from
 * preferences and replaces the items with that repository's recent notes from its database.
 * getViewAt turns each note into a text row with a tinted icon bitmap. It also attaches a fill-in
 * intent holding the note as JSON and the repository, which RecentWidgetProvider.onReceive decodes
 * on click. If loading fails, the list stays empty.
 */
package org.eu.thedoc.valbenex.widgets.launcher.recent;

import timber.log.Timber;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import app.drawables.TextIconDrawable;

import com.google.gson.Gson;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

import app.markdown.editor.EditorTextUtils;

import app.core.AppDatabaseProvider;

public class RecentWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RecentWidgetItemFactory(getApplicationContext(), intent);
    }

    public static class RecentWidgetItemFactory implements RemoteViewsService.RemoteViewsFactory {
        public final int appWidgetId;
        public final Context appContext;
        public final WidgetPreferences widgetPrefs;
        public final ArrayList<Note> items;
        /**
         * Read once from the app's "_settings" preferences in the constructor; when true, rows
         * show the original filename instead of the title.
         */
        public final boolean showTitle;
        /**
         * Set on each reload; it is "" when no repository is stored for this widget.
         */
        public String repositoryPath = "";
        public int tintColor = Color.BLACK;

        public RecentWidgetItemFactory(Context context, Intent intent) {
            appContext = context.getApplicationContext();
            widgetPrefs = new WidgetPreferences(context, "WIDGET_RECENT_");
            items = new ArrayList<>();
            String key = appContext.getString(R.string.prefs_notelist_title_filename_key);
            SharedPreferences prefs = appContext.getSharedPreferences("_settings", Context.MODE_PRIVATE);
            showTitle = prefs.getBoolean(key, false);
            // Falls back to INVALID_APPWIDGET_ID (0) when the intent carries no id.
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // An out-of-range position returns null instead of throwing.
            if (position < 0 || position >= items.size()) {
                return null;
            }
            Note item = this.items.get(position);
            if (item != null) {
                RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.widget_note_list_text_view);
                remoteViews.setTextColor(R.id.widget_note_list_text_view, tintColor);

                // Concatenating with "" always hands setTextViewText a string; a null field shows
                // as the text "null".
                remoteViews.setTextViewText(R.id.widget_note_list_text_view, showTitle ? ""+item.origFilename : ""+item.title);

                TextIconDrawable textIconDrawable = item.createIcon(this.appContext);
                textIconDrawable.setTint(tintColor);

                // RemoteViews cannot hold a Drawable, so the icon is drawn into a bitmap. An
                // intrinsic size of -1 becomes 1, because createBitmap rejects widths and heights
                // of zero or less.
                final int iconWidth = textIconDrawable.getIntrinsicWidth() > 0 ? textIconDrawable.getIntrinsicWidth() : 1;
                final int iconHeight = textIconDrawable.getIntrinsicHeight() > 0 ? textIconDrawable.getIntrinsicHeight() : 1;
                Bitmap icon = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(icon);
                textIconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                textIconDrawable.draw(canvas);
                remoteViews.setImageViewBitmap(R.id.widget_note_list_image_view, icon);

                // Set the fillIntent
                Bundle extras = new Bundle();
                // The provider decodes this JSON back into a Note with Gson, so both sides must
                // use the same Note class.
                extras.putString("args-model", new Gson().toJson(item));
                extras.putString("args-repository", repositoryPath);
                Intent fillIntent = new Intent();
                fillIntent.putExtras(extras);

                // These extras are merged into the provider's click template when this row is
                // tapped.
                remoteViews.setOnClickFillInIntent(R.id.widget_note_list_linear_layout, fillIntent);
                return remoteViews;
            }
            return null;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public void onCreate() {
            Timber.i("onCreate");
            // Loading here fills the items before the host first asks for getCount.
            onDataSetChanged();
        }

        @Override
        public void onDataSetChanged() {
            Timber.i("onDataSetChanged %s", appWidgetId);
            String repo = widgetPrefs.getRepository(appWidgetId);
            String color = widgetPrefs.getTextColor(appWidgetId);
            this.repositoryPath = repo != null ? repo : "";
            // A blank color falls back to black; "#00FF00", for example, parses to green for both
            // the text and the icon.
            this.tintColor = EditorTextUtils.isBlank(color) ? Color.BLACK : Color.parseColor(color);
            // Clearing before the query means a failed load leaves an empty list rather than stale
            // rows.
            items.clear();
            try {
                // The database is chosen by the stored repository string, so an empty path is also
                // passed through when nothing is configured.
                NoteDao dao = AppDatabaseProvider.getDatabase(appContext, this.repositoryPath).noteDao();
                items.addAll(dao.getRecent());
                Timber.i("Loaded %s items", items.size());
            } catch (Exception e) {
                Timber.e(e, "Failed to load widget items");
            }
        }

        @Override
        public void onDestroy() {
            items.clear();
        }
    }
}
