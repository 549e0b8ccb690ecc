/*
 * Supplies the rows of the note-list widget. The factory reads the widget's repository, subfolder
 * and text colour from WidgetPreferences under the "WIDGET_NOTE_LIST_" prefix. It loads that
 * folder's notes through the repository's NoteDao and turns each note into a row with a title, a
 * tinted icon bitmap and a fill-in intent. The fill-in intent carries the note as JSON plus the
 * repository name, which ListNoteWidgetProvider.onReceive decodes when a row is tapped. onCreate
 * loads the data once; after that the host calls onDataSetChanged to reload, then getCount and
 * getViewAt.
 */
package org.eu.thedoc.valbenex.widgets.launcher.list;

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

import app.core.AppDatabaseProvider;

import app.drawables.TextIconDrawable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

import app.markdown.editor.EditorTextUtils;

public class ListNoteWidgetService extends RemoteViewsService
{
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NoteListViewsFactory(
                this.getApplicationContext(), intent);
    }

    /**
     * Holds the loaded notes in items. onDataSetChanged replaces them, and getCount and getViewAt
     * read them, so the rows match the last load.
     */
    public static final class NoteListViewsFactory
            implements RemoteViewsFactory
    {
        public final Context context;

        public final ArrayList<Note> items = new ArrayList<>();
        /**
         * Kept non-null because onDataSetChanged maps a missing preference to "" and getViewAt
         * copies repository into every row's extras.
         */
        public String repository = "";
        public String subFolder = "";
        public int textColor = Color.BLACK;

        public final WidgetPreferences prefs;
        /**
         * Read once at construction from the "_settings" preferences, so a change to that setting
         * only shows up in a newly created factory.
         */
        public final boolean titleFromFilename;
        public final int appWidgetId;

        public NoteListViewsFactory(Context context, Intent intent)
        {
            this.context = context.getApplicationContext();
            this.prefs = new WidgetPreferences(this.context, "WIDGET_NOTE_LIST_");

            {
                String keyFilename = this.context.getString(R.string.prefs_notelist_title_filename_key);

                SharedPreferences sharedPref = this.context.getSharedPreferences("_settings", Context.MODE_PRIVATE);
                this.titleFromFilename = sharedPref.getBoolean(keyFilename, false);
            }

            // Set by ListNoteWidgetProvider.getListServiceIntent; without it the id is
            // INVALID_APPWIDGET_ID, and every preference lookup uses that value.
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate()
        {
            Timber.i("onCreate");
            onDataSetChanged();
        }

        @Override
        public void onDataSetChanged() {
            Timber.i("onDataSetChanged %s", appWidgetId);

            String newRepository = prefs.getRepository(appWidgetId);
            String newSubFolder = prefs.getString(prefs.widgetPrefix + "SUBFOLDER_" + appWidgetId, null);
            // The text colour is applied below; the items are reloaded on every call, so the rows
            // follow notes added, renamed or deleted in the folder.
            String newTextColor = prefs.getTextColor(appWidgetId);

            // Check if repository or subfolder has changed
            boolean isDifferent = newRepository == null
                    || newSubFolder == null
                    || !newRepository.equals(repository)
                    || !newSubFolder.equals(subFolder);

            Timber.i("isDifferent: %s", isDifferent);

            // Fix input to avoid formatting errors
            repository = newRepository == null? "": newRepository;
            subFolder = newSubFolder == null? "": newSubFolder;
            // A blank or missing colour falls back to black; otherwise parseColor decodes it, so
            // "#FFFFFF" makes both text and icon white.
            textColor = EditorTextUtils.isBlank(newTextColor)? Color.BLACK: Color.parseColor(newTextColor);

            // Cleared before loading, so a failed load leaves the widget with zero rows rather
            // than stale ones.
            items.clear();

            // Any exception from opening the database or running the query is logged and
            // swallowed, so the widget shows an empty list instead of failing.
            try
            {
                NoteDao dao = AppDatabaseProvider.getDatabase(context, repository)
                        .noteDao();
                List<Note> notes = dao.getBySubfolder(subFolder);
                items.addAll(notes);
                Timber.i("Loaded %s items", items.size());
            }
            catch (Exception e)
            {
                Timber.e(e, "Failed to load widget items");
            }
        }

        @Override
        public void onDestroy() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Guards against indexes outside the list loaded by the last onDataSetChanged.
            if (position < 0 || position >= items.size())
                return null;

            Note item = items.get(position);

            if (item == null)
                return null;

            // Create a new RemoteViews
            final RemoteViews remoteView = new RemoteViews(
                    context.getPackageName(),
                    R.layout.widget_note_list_text_view);

            remoteView.setTextColor(R.id.widget_note_list_text_view, textColor);
            remoteView.setTextViewText(R.id.widget_note_list_text_view,
                    String.valueOf(titleFromFilename? item.origFilename: item.title));

            TextIconDrawable drawable = item.createIcon(context);
            // Tinting with the text colour makes the icon match the title. The drawable is then
            // rendered at its intrinsic size, falling back to 1 pixel, because createBitmap
            // rejects sizes of 0 or less and a drawable without a size reports -1.
            drawable.setTint(textColor);

            // Setup icon: RemoteViews takes a bitmap, so render the drawable into one
            final Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth(): 1,
                    drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight(): 1,
                    Bitmap.Config.ARGB_8888
            );

            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the whole canvas; with the default empty bounds the drawable
            // would draw nothing.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            remoteView.setImageViewBitmap(R.id.widget_note_list_image_view, bitmap);

            // Write params
            Bundle extras = new Bundle();

            // The whole Note is serialised so that the provider can rebuild it and branch on its
            // type.
            String noteModel = new Gson().toJson(item);
            extras.putString("args-note-model", noteModel);
            extras.putString("args-repository", repository);

            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);

            // Attached to the row's outer layout; these extras are merged into the provider's
            // template intent, which supplies the action and the widget id.
            remoteView.setOnClickFillInIntent(R.id.widget_note_list_linear_layout, fillInIntent);

            return remoteView;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
