package org.eu.thedoc.valbenex.widgets.launcher.tags;

import app.listeners.LockProvider;
import timber.log.Timber;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.core.AppDatabaseProvider;
import app.drawables.TextIconDrawable;
import iconfont.FontTag;
import app.markdown.editor.EditorTextUtils;
import britetec.YamlAttributePopulator;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;

/**
 * Supplies the list items of the tag widget.
 */
public class TagWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetItemsFactory(getApplicationContext(), intent);
    }

    /**
     * This is the factory that will provide data to the collection widget.
     */
    public static final class WidgetItemsFactory implements RemoteViewsService.RemoteViewsFactory {
        public final ArrayList<YamlKeyFrequency> items;
        public final Context context;
        public final WidgetPreferences widgetPrefs;

        public final int appWidgetId;
        public String repositoryUri;
        public int textColor;

        public WidgetItemsFactory(Context context, Intent intent) {
            this.items = new ArrayList<>();
            this.context = context.getApplicationContext();
            this.widgetPrefs = new WidgetPreferences(context, "WIDGET_TAG_");

            // Falls back to NO_ID when the intent has no widget id. Preference lookups then find
            // no repository.
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, TagWidgetProvider.NO_ID);
            this.repositoryUri = "";
            this.textColor = Color.BLACK;
        }

        /**
         * Called when the factory is first constructed; loads the items right away.
         */
        @Override
        public final void onCreate() {
            Timber.i("onCreate");
            onDataSetChanged();
        }

        /**
         * Called when notifyDataSetChanged() is triggered on the remote adapter. Reloads the
         * items.
         */
        @Override
        public final void onDataSetChanged() {
            Timber.i("onDataSetChanged %s", appWidgetId);

            String repoUri = widgetPrefs.getRepository(appWidgetId);
            String txtColor = widgetPrefs.getTextColor(appWidgetId);
            // A null repository always counts as a change, so an unconfigured widget queries again
            // on every refresh.
            boolean isDifferent = repoUri == null || !repoUri.equals(this.repositoryUri);
            Timber.i("isDifferent: %s", isDifferent);

            this.repositoryUri = repoUri != null ? repoUri : "";
            // The color is re-read on every refresh. Blank means black.
            this.textColor = EditorTextUtils.isBlank(txtColor) ? Color.BLACK : Color.parseColor(txtColor);

            // Sorting is stored per repository in a preferences file named after its title.
            // "_default_pref" is used when there is none.
            final String prefName = repositoryUri.isEmpty() ? "_default_pref" : repositoryUri;
            final String defaultSort = context.getString(R.string.action_sort_asc);
            final String sort = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("prefs_sort_yaml_attribute_-2", defaultSort);

            // The items are reloaded on every refresh, so the counts follow notes added, changed or
            // deleted, and a changed sort order applies.
            items.clear();
            try {
                NoteDao dao = AppDatabaseProvider.getDatabase(this.context, repositoryUri).noteDao();
                // This blocks until the tags are loaded. The widget host calls
                // onDataSetChanged off the main thread, so synchronous work is acceptable
                // here.
                List files = dao.getAllSubfolders();

                // Each note's tags column holds its tags separated by commas.
                ArrayList<YamlKeyFrequency> result = YamlAttributePopulator.countTerms("miro label", files, new LockProvider(0));

                result.sort(YamlKeyFrequency.comparatorFor(this.context, sort));
                items.addAll(result);

                Timber.i("Loaded %s items", items.size());
            } catch (Exception e) {
                Timber.e(e, "Failed to load widget items");
            }
        }

        @Override
        public final void onDestroy() {
            items.clear();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        /**
         * Similar to getView of Adapter where instead of View
         * we return RemoteViews
         */
        @Override
        public final RemoteViews getViewAt(int position) {
            // Positions outside the list yield no view instead of throwing.
            if (position < 0 || position >= items.size()) {
                return null;
            }

            YamlKeyFrequency sample = items.get(position);
            if (sample == null) {
                return null;
            }

            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_tags_text_view);

            // Update the text
            view.setTextColor(R.id.widget_tags_text_view_title, textColor);
            // Concatenation turns a null key into the text "null" rather than throwing.
            view.setTextViewText(R.id.widget_tags_text_view_title, sample.key + "");
            view.setTextColor(R.id.widget_tags_text_view_counter, textColor);
            view.setTextViewText(R.id.widget_tags_text_view_counter, sample.count + "");

            TextIconDrawable icon = new TextIconDrawable(context, new FontTag(sample.label));
            icon.setTint(textColor);

            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();

            // Bitmap.createBitmap throws for a width or height of zero or less, so a drawable
            // without intrinsic size gets a 1×1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(w > 0 ? w : 1, h > 0 ? h : 1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);

            view.setImageViewBitmap(R.id.widget_tags_image_view, bitmap);

            // Fill-in intent carrying the tag and repository of the clicked item
            Bundle extras = new Bundle();
            // These keys are read by TagWidgetProvider.onReceive. They are merged into the intent
            // built by getNoteIntent.
            extras.putString("args-tag", sample.key);
            extras.putString("args-repository", repositoryUri);

            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            view.setOnClickFillInIntent(R.id.widget_tags_linear_layout, fillInIntent);

            return view;
        }

        @Override
        public final RemoteViews getLoadingView() {
            // No custom loading view
            return null;
        }

        @Override
        public final int getViewTypeCount() {
            // All items share one layout
            return 1;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final boolean hasStableIds() {
            return true;
        }
    }
}
