/*
 * Lets the user pick a repository and text and background colors for one recent-notes widget,
 * storing each choice in WidgetPreferences under that widget's id. onCreateView wires the views
 * and reads the id from the arguments. If no repository is stored yet, it opens the repository
 * picker, then tints the color previews from saved values. The color and repository dialogs call
 * back into this fragment, which writes preferences. A chosen repository also sets the activity
 * result to OK. onStop broadcasts an update so the widget redraws with the new settings.
 */
package org.eu.thedoc.valbenex.widgets.launcher.recent;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.widgets.listeners.RequestClickListener;
import app.widgets.listeners.WidgetActionListener;
import app.widgets.listeners.WidgetClickListener;

import com.google.android.material.button.MaterialButton;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;

import app.markdown.editor.EditorTextUtils;

import app.widget.NoteWidgetProvider2;

public class RecentWidgetConfigurationFragment extends CompositionFragment
        implements RepoListDialogFragment.RepoSelectionCallback, ColorPickerDialogFragment.ColorSelectionListener {
    public WidgetPreferences widgetPrefs;
    /**
     * Zero is AppWidgetManager.INVALID_APPWIDGET_ID and means no id arrived in the arguments; the
     * repository prompt, the preview setup and the update broadcast all skip that case.
     */
    public int appWidgetId = 0;
    public TextView contentUriView;
    public TextView textColorView;
    public TextView backgroundColorView;

    @Override
    public void onColorSelected(int dialogId, String hexString, String argsType) {
        showInformation(hexString);
        TextView view = null;
        switch (argsType) {
            case "args-background-color": {
                view = backgroundColorView;
                widgetPrefs.setBackgroundColor(appWidgetId, hexString);
                break;
            }
            case "args-text-color": {
                view = textColorView;
                widgetPrefs.setTextColor(appWidgetId, hexString);
                break;
            }
        }
        tintPreview(view, hexString);
    }

    public final void tintPreview(TextView previewView, String hex) {
        // An empty hex falls back to transparent; otherwise Color.parseColor accepts forms such as
        // "#FF0000", which tints the preview red.
        int color = requireContext().getColor(android.R.color.transparent);
        if (!hex.isEmpty()) {
            color = Color.parseColor(hex);
        }
        // Index 2 of getCompoundDrawables is the right-hand drawable, so the preview view needs
        // one. mutate keeps the tint from spreading to other views that share the same drawable
        // state.
        previewView.getCompoundDrawables()[2].mutate().setTint(color);
    }

    @Override
    public void onRepoPicked(RepositoryModel basePath, String escapedPath, String requestCode) {
        if ("request-code-select-uri".equals(requestCode)) {
            showInformation(basePath.getTitle() + escapedPath);
            contentUriView.setText(R.string.fragment_widget_configuration_repository_selected);
            widgetPrefs.setRepository(appWidgetId, basePath.getTitle());
            Intent resultValue = new Intent().putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId
            );
            requireActivity().setResult(Activity.RESULT_OK, resultValue);
            return;
        }
        onMessage("Please select folder");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "WIDGET_RECENT_" prefix must match RecentWidgetProvider.getPrefsName and
        // RecentWidgetService, so that all three read the same keys.
        widgetPrefs = new WidgetPreferences(requireContext(), "WIDGET_RECENT_");
        View root = inflater.inflate(R.layout.fragment_widget_config_note_list, container, false);
        TextView pathView = root.findViewById(R.id.fragment_widget_config_note_list_text_view_content_uri);
        TextView colorView = root.findViewById(R.id.fragment_widget_config_note_list_text_view_background_color);
        TextView textColorView = root.findViewById(R.id.fragment_widget_config_note_list_text_view_text_color);

        MaterialButton createButton = root.findViewById(R.id.fragment_widget_config_note_list_button);
        textColorView.setOnClickListener(view -> getComposition().dialogLauncher.getDialog().showColorPickerDialog(
                getChildFragmentManager(), view.getId(), (String) view.getTag(), "args-text-color"));
        colorView.setOnClickListener(new WidgetClickListener(1, RecentWidgetConfigurationFragment.this));
        pathView.setOnClickListener(new WidgetActionListener(2, RecentWidgetConfigurationFragment.this));
        createButton.setOnClickListener(new RequestClickListener(RecentWidgetConfigurationFragment.this, 2));

        // These references are kept so the dialog callbacks, which arrive later, can update the
        // matching preview.
        this.contentUriView = pathView;
        this.backgroundColorView = colorView;
        this.textColorView = textColorView;

        Bundle args = getArguments();
        if (args != null) {
            // Reads the key that RecentWidgetConfigurationActivity put in the arguments.
            appWidgetId = args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }

        // On recreation savedInstanceState is non-null, so the picker is not opened a second time;
        // the child fragment manager restores a dialog that was already showing.
        if (savedInstanceState == null && appWidgetId != 0) {
            if (EditorTextUtils.isBlank(widgetPrefs.getRepository(appWidgetId))) {
                getComposition().dialogs.getDialog().showRepoListDialog(
                        getChildFragmentManager(),
                        "request-code-select-uri",
                        null
                );
            }
        }

        if (appWidgetId != 0) {
            if (!EditorTextUtils.isBlank(widgetPrefs.getRepository(appWidgetId))) {
                pathView.setText(R.string.fragment_widget_configuration_repository_selected);
            }
            String textColor = widgetPrefs.getTextColor(appWidgetId);
            // A null value means the color was never set, so the preview keeps its default look.
            if (textColor != null) {
                tintPreview(this.textColorView, textColor);
            }
            String color = widgetPrefs.getBackgroundColor(appWidgetId);
            if (color != null) {
                tintPreview(this.backgroundColorView, color);
            }
        }
        return root;
    }

    @Override
    public void onStop() {
        // Sends the update before super.onStop for this widget id only, so it picks up whatever
        // was changed on this screen.
        if (this.appWidgetId != 0) {
            NoteWidgetProvider2.sendUpdateBroadcast(requireContext(), RecentWidgetProvider.class, new int[]{this.appWidgetId});
        }
        super.onStop();
    }
}
