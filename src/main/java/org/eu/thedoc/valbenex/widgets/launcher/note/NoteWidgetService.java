/*
 * Feeds the note widget's list with rows built from one note file. The factory takes the note URI
 * and repository from the service intent, and the colour, size and markdown flag from the widget
 * preferences. onDataSetChanged reads the file and decrypts it when a repository is given. It then
 * strips YAML front matter and fills lines with one entry per task line for a task note, or a
 * single entry holding the whole text otherwise. getCount and getViewAt only read the state that
 * onDataSetChanged leaves behind, which onCreate sets up on the first call.
 */
package org.eu.thedoc.valbenex.widgets.launcher.note;

import timber.log.Timber;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.crypto.PasswordCipher;
import app.crypto.PgpCipher;
import app.crypto.ServiceContainer;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

import io.noties.markwon.Markwon;

import app.markdown.spans.MarkdownRenderer;

import java.util.ArrayList;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.screens.note.TaskNotesAdapter;

import yaml.utils.YamlUtils;

public class NoteWidgetService extends RemoteViewsService {

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NoteWidgetRemoteViewsFactory(getApplicationContext(), intent);
    }

    public static final class NoteWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        public final Context context;
        public final ServiceContainer fileManager;
        public final AppPreferences settings;
        public final Intent intent;
        public final WidgetPreferences widgetPrefs;

        /**
         * Holds Strings. It is rebuilt on every refresh, and getViewAt casts each entry back.
         */
        public ArrayList lines;
        public String noteUri;
        public float textSize;
        public int textColor;
        public String repository;
        public boolean isTaskNote;
        public boolean strikethroughChecked;
        public boolean markdownMode;
        /**
         * INVALID_APPWIDGET_ID when the intent has no id. Preference reads are then keyed by that
         * value.
         */
        public final int appWidgetId;

        public NoteWidgetRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;

            fileManager = new ServiceContainer(context);
            settings = new AppPreferences(context, "_settings");
            widgetPrefs = new WidgetPreferences(context, "WIDGET_NOTE_");
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public final void onCreate() {
            Timber.i("onCreate");
            // Fills lines before the host first calls getCount, which would otherwise hit a null
            // list.
            onDataSetChanged();
        }

        @Override
        public final void onDataSetChanged() {
            final Context context = this.context;

            Timber.i("onDataSetChanged %s", appWidgetId);

            String colorText = widgetPrefs.getTextColor(appWidgetId);
            markdownMode = widgetPrefs.getBoolean(widgetPrefs.widgetPrefix+"MODE_MARKDOWN_"+appWidgetId, false);

            this.repository = intent.getStringExtra("arg-repository");
            // String.valueOf turns missing data into the text "null" rather than a null reference.
            this.noteUri = String.valueOf(intent.getData());
            // Opaque black is used when no text colour is set.
            textColor = EditorTextUtils.isBlank(colorText) ? Color.BLACK : Color.parseColor(colorText);
            textSize = widgetPrefs.getTextSize(appWidgetId);

            // A fresh list drops rows left over from an earlier refresh.
            lines = new ArrayList<>();

            String data;
            try {
                data = DocumentFiles.readUriText(context, noteUri);
                // Decryption is only tried when a repository id came with the intent. Without one,
                // the file text is shown as read.
                if (repository != null) {
                    if (PasswordCipher.isEncrypted(data)) {
                        PasswordCipher passwordCipher = fileManager.passwordCipher;
                        // Base64 payload after the first 7 characters
                        byte[] encrypted = Base64.decode(data.substring(7), Base64.NO_WRAP);
                        byte[] decrypted = passwordCipher.decrypt(passwordCipher.getPassword(repository), encrypted);
                        data = new String(decrypted, DocumentFiles.UTF8);
                    } else if (PgpCipher.isPgpMessage(data)) {
                        data = fileManager.pgpKeyring.decrypt(data, repository, "NoteWidgetService::readFromFile");
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or decrypting becomes the note text, so the widget
                // shows the exception instead of an empty list.
                data = e.toString();
            }

            // Task detection runs on the full text, before the YAML block is removed.
            isTaskNote = YamlUtils.isTask(data);

            String markdownData = YamlUtils.stripYaml(data);

            if (isTaskNote) {
                final String strikethroughCheckedKey = context.getString(R.string.prefs_note_formats_task_strikethrough_checked_key);
                strikethroughChecked = settings.getBoolean(strikethroughCheckedKey, false);

                final String deleteCheckedKey = context.getString(R.string.prefs_note_formats_task_delete_checked_key);
                boolean deleteChecked = settings.getBoolean(deleteCheckedKey, false);

                final String showUncheckedKey = context.getString(R.string.prefs_note_formats_task_show_unchecked_on_start_key);
                boolean showUncheckedOnStart = settings.getBoolean(showUncheckedKey, false);

                // Lines without task syntax are skipped, so headings and plain text between tasks
                // do not appear.
                for(String line: markdownData.split("\n")) {
                    if (!EditorTextUtils.hasTask(line)) {
                        continue;
                    }

                    boolean checked = RegexPatterns.MarkdownSyntax.TASK_CHECKED.pattern.matcher(line).find();
                    // A checked line such as "- [x] milk" is dropped when either
                    // showUncheckedOnStart or deleteChecked is true. With both false it is kept
                    // and drawn with the checked icon.
                    if (checked && (showUncheckedOnStart || deleteChecked)){
                        continue;
                    }
                    lines.add(line);
                }
            } else {
                // A plain note is one row holding the whole text after the YAML block.
                lines.add(markdownData);
            }
        }

        @Override
        public final void onDestroy() {
            // stub
        }

        @Override
        public final int getCount() {
            return lines.size();
        }

        /**
         * Each position is drawn with a layout that depends on isTaskNote. Task rows take their
         * text from capture group 3 of the TASK pattern, then format and render it as markdown.
         * Plain rows render markdown only when markdownMode is set. The text size is applied only
         * to plain rows.
         */
        @Override
        public final RemoteViews getViewAt(int position) {
            final Context context = this.context;
            RemoteViews view;
            if(isTaskNote) {
                String line = (String) lines.get(position);
                boolean checked = RegexPatterns.MarkdownSyntax.TASK_CHECKED.pattern.matcher(line).find();
                // Defaults to true, which limits each task row to one line. Otherwise
                // Integer.MAX_VALUE removes the limit.
                boolean singleLine = settings.getBoolean(context.getString(R.string.prefs_note_formats_task_single_line_key), true);
                String text = line.replaceAll(RegexPatterns.MarkdownSyntax.TASK.regex, "$3");
                text = TaskNotesAdapter.formatTaskText(text, checked, strikethroughChecked);

                view = new RemoteViews(context.getPackageName(), R.layout.widget_task_note);
                view.setTextColor(R.id.widget_task_note_text_view, textColor);
                Markwon markdownRenderer =
                        MarkdownRenderer.buildRenderer(context, settings.getMarkdownTheme());
                view.setTextViewText(R.id.widget_task_note_text_view, markdownRenderer.toMarkdown(text));

                view.setViewVisibility(R.id.widget_task_note_image_view_checked, checked ? View.VISIBLE : View.GONE);
                view.setViewVisibility(R.id.widget_task_note_image_view_unchecked, checked ? View.GONE : View.VISIBLE);

                view.setInt(R.id.widget_task_note_text_view, "setMaxLines", singleLine ? 1 : Integer.MAX_VALUE);
                // The check icons use the same tint as the text, so a chosen text colour recolours
                // them too.
                view.setInt(R.id.widget_task_note_image_view_checked, "setColorFilter", textColor);
                view.setInt(R.id.widget_task_note_image_view_unchecked, "setColorFilter", textColor);

                // Empty fill-in intents add no extras, so every part of every row sends the same
                // click.
                view.setOnClickFillInIntent(R.id.widget_task_note_text_view, new Intent());
                view.setOnClickFillInIntent(R.id.widget_task_note_image_view_checked, new Intent());
                view.setOnClickFillInIntent(R.id.widget_task_note_image_view_unchecked, new Intent());

            } else {
                view = new RemoteViews(context.getPackageName(), R.layout.widget_note_text_view);
                // TextView.setTextSize(float) reads the value in sp.
                view.setFloat(R.id.widget_note_text_view, "setTextSize", textSize);
                view.setTextColor(R.id.widget_note_text_view, textColor);
                view.setOnClickFillInIntent(R.id.widget_note_text_view, new Intent());
                if (markdownMode) {
                    Markwon markdownRenderer =
                            MarkdownRenderer.buildRenderer(context, settings.getMarkdownTheme());
                    view.setTextViewText(R.id.widget_note_text_view, markdownRenderer.toMarkdown((String) lines.get(position)));
                } else {
                    view.setTextViewText(R.id.widget_note_text_view, (CharSequence) lines.get(position));
                }
            }
            return view;
        }

        @Override
        public final RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        @Override
        public final long getItemId(int position) {
            // The row position serves as the id, and hasStableIds reports those ids as stable.
            return position;
        }

        @Override
        public final boolean hasStableIds() {
            return true;
        }
    }
}
