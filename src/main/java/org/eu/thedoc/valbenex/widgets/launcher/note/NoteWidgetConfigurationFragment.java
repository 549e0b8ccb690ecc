/*
 * Builds the settings screen for one note widget and stores every choice in WidgetPreferences
 * under the "WIDGET_NOTE_" prefix, which NoteWidgetProvider and NoteWidgetService read back.
 * onCreateView reads the widget id from the arguments, wires the listeners, and on a first open
 * either starts the note picker or restores the saved colours and flags. The picker answers
 * through onModelChosen, which saves the note and sets RESULT_OK on the activity. The colour
 * dialog answers through onColorSelected. Each time the fragment stops, onStop asks
 * NoteWidgetProvider to redraw the widget.
 */
package org.eu.thedoc.valbenex.widgets.launcher.note;

import timber.log.Timber;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.listeners.ClickDispatcher;
import app.listeners.TextSizeSliderListener;
import app.listeners.TitleBarToggleListener;
import app.listeners.WidgetToggleListener;

import app.markdown.editor.EditorTextUtils;

import app.widget.NoteWidgetProvider2;

import app.widgets.listeners.LinkClickListener;
import app.widgets.listeners.ModeToggleListener;
import app.widgets.listeners.RequestClickListener;
import app.widgets.listeners.WidgetActionListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;

public class NoteWidgetConfigurationFragment extends CompositionFragment implements NoteModelsListDialogFragment.NoteModelsListListener,
        ColorPickerDialogFragment.ColorSelectionListener {

    /**
     * Created in onCreateView, so it is null before the view exists.
     */
    public WidgetPreferences prefs;

    public TextView backgroundColorView;
    public TextView textColorView;
    public TextView contentUriView;

    /**
     * Stays invalid when no arguments arrive. onCreateView then skips restoring saved values, and
     * onStop sends no redraw.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The prefix must equal NoteWidgetProvider.getPrefsName() and the one NoteWidgetService
        // uses, or the three would read different keys.
        prefs = new WidgetPreferences(requireContext(), "WIDGET_NOTE_");

        if (getArguments() != null) {
            appWidgetId = getArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }

        View root = inflater.inflate(R.layout.fragment_widget_config_note, container, false);

        contentUriView = root.findViewById(R.id.text_view_content_uri);
        backgroundColorView = root.findViewById(R.id.text_view_background_color);
        textColorView = root.findViewById(R.id.text_view_text_color);
        CheckBox isModeView = root.findViewById(R.id.checkbox_view_mode);
        CheckBox isModeMarkdownView = root.findViewById(R.id.checkbox_markdown_mode);
        CheckBox isModeTitleBarView = root.findViewById(R.id.checkbox_hide_title_bar);
        Slider textSizeView = root.findViewById(R.id.fragment_widget_config_note_slider_text_size);
        MaterialButton doneButton = root.findViewById(R.id.fragment_widget_config_note_button);

        // Listeners are attached before the stored states are applied further down, so the later
        // setChecked and setValue calls also reach them when the value changes.
        isModeView.setOnCheckedChangeListener(new WidgetToggleListener(0, this));
        isModeMarkdownView.setOnCheckedChangeListener(new ModeToggleListener(1, this));
        isModeTitleBarView.setOnCheckedChangeListener(new TitleBarToggleListener(this));

        textColorView.setOnClickListener(new WidgetActionListener(1, this));
        backgroundColorView.setOnClickListener(new RequestClickListener(this, 1));
        contentUriView.setOnClickListener(new LinkClickListener(1, this));
        textSizeView.addOnChangeListener(new TextSizeSliderListener(this));
        textSizeView.setValue(prefs.getTextSize(appWidgetId));
        doneButton.setOnClickListener(new ClickDispatcher(this, 0));

        // After recreation the method returns early, so the picker is not opened again and stored
        // values do not overwrite the restored view state.
        if (savedInstanceState != null) {
            return root;
        }

        if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return root;
        }

        // A blank stored value means no note has been chosen for this widget yet. The picker is
        // opened with the request code that onModelChosen checks for.
        if (EditorTextUtils.isBlank(prefs.getWidgetValue(appWidgetId))) {
            DialogLauncher launcher = getComposition().dialogLauncherProvider.getDialog();
            launcher.showNoteLinksDialog(getChildFragmentManager(), "", "", true, "request-code-select-uri");
        } else {
            contentUriView.setText(R.string.fragment_widget_configuration_note_selected);
        }

        String textColor = prefs.getTextColor(appWidgetId);

        // A null colour means none was ever chosen, so the drawable keeps its layout tint.
        if (textColor != null) {
            setColor(textColorView, textColor);
        }

        String backgroundColor = prefs.getBackgroundColor(appWidgetId);

        if (backgroundColor != null) {
            setColor(backgroundColorView, backgroundColor);
        }

        isModeView.setChecked(prefs.isMode(appWidgetId));
        // Keys are built as widgetPrefix + suffix + widget id. NoteWidgetService builds the
        // markdown key the same way.
        isModeMarkdownView.setChecked(prefs.getBoolean(prefs.widgetPrefix +"MODE_MARKDOWN_"+ appWidgetId, false));
        isModeTitleBarView.setChecked(prefs.getBoolean(prefs.widgetPrefix +"MODE_TITLE_BAR_"+ appWidgetId, false));

        return root;
    }

    /**
     * Tints the right-hand compound drawable (index 2 of left, top, right, bottom) of the given
     * view. An empty string gives transparent; any other string goes through Color.parseColor, so
     * "#FF0000" gives opaque red and an unparseable string throws IllegalArgumentException. The
     * view must have a right-hand drawable. mutate() keeps the tint from spreading to other views
     * that share the same drawable state.
     */
    public final void setColor(TextView textView, String color) {
        int transparentColor = requireContext().getColor(android.R.color.transparent);

        int colorCode = color.isEmpty() ? transparentColor : Color.parseColor(color);

        Drawable drawableEnd = textView.getCompoundDrawables()[2];
        drawableEnd.mutate().setTint(colorCode);
    }

    @Override
    public final void onCancelled() {
        // stub
    }

    @Override
    public final void onModelChosen(String repoModel, String requestCode, Note model) {

        // Only answers from the picker opened in onCreateView are handled; models for which
        // isNote() is false are rejected with a message.
        if ("request-code-select-uri".equals(requestCode)) {
            if (!model.isNote()) {
                onMessage("Please select note file");
                return;
            }
            Timber.i("uri %s", model.uri);
            contentUriView.setText(R.string.fragment_widget_configuration_note_selected);
            // The value is stored as "repoId/uri". NoteWidgetProvider splits it at the first
            // '/', so the repository id must not contain one.
            prefs.putString(prefs.widgetPrefix + appWidgetId, repoModel + "/" + model.uri);
            // The title is later read by NoteWidgetProvider.getNoteTitle, and the note id by its
            // click handler, which falls back to -1.
            prefs.putString(prefs.widgetPrefix + "TITLE_" + appWidgetId, model.title);
            prefs.putLong(prefs.widgetPrefix + "NOTE_ID_" + appWidgetId, model.id);

            // A widget configuration activity must return RESULT_OK with the widget id for the
            // host to keep the widget. Without a chosen note, the result is not set here.
            Intent resultValue = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            requireActivity().setResult(Activity.RESULT_OK, resultValue);
        }
    }

    @Override
    public final void onModelAction(String repoModel, String requestCode) {
        // stub
    }

    @Override
    public final void onColorSelected(int dialogId, String color, String requestCode) {
        showInformation(color);
        TextView textView = null;

        // The request code picks both the view to tint and the preference to write.
        switch (requestCode) {
            case "args-background-color" -> {
                textView = backgroundColorView;
                prefs.setBackgroundColor(appWidgetId, color);
            }
            case "args-text-color" -> {
                textView = textColorView;
                prefs.setTextColor(appWidgetId, color);
            }
        }
        setColor(textView, color);
    }

    @Override
    public final void onStop() {
        // Runs on every stop, not only after Done, so any change made so far reaches the widget. A
        // one-element id array limits the update to this widget.
        if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
            int[] ids = {appWidgetId};
            NoteWidgetProvider2.sendUpdateBroadcast(requireContext(), NoteWidgetProvider.class, ids);
        }

        super.onStop();
    }
}
