/*
 * Lets the user set up one list widget by picking a repository folder, text and background colours
 * and a mode flag. The settings are stored in WidgetPreferences under the "WIDGET_NOTE_LIST_"
 * prefix, which ListNoteWidgetProvider and ListNoteWidgetService also read. The widget id arrives
 * in the fragment arguments, and every stored key is suffixed with it. On first creation, an unset
 * repository opens the repository dialog, which answers through onRepoPicked; colour dialogs
 * answer through onColorSelected. Picking a folder sets RESULT_OK on the host activity, and onStop
 * asks the provider to refresh the widget.
 */
package org.eu.thedoc.valbenex.widgets.launcher.list;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;


import app.widgets.listeners.LinkClickListener;
import app.widgets.listeners.ModeToggleListener;
import app.widgets.listeners.RequestClickListener;
import app.widgets.listeners.WidgetActionListener;
import app.widgets.listeners.WidgetClickListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;

import app.markdown.editor.EditorTextUtils;

import app.widget.NoteWidgetProvider2;

public class ListNoteWidgetConfigurationFragment
        extends CompositionFragment
        implements RepoListDialogFragment.RepoSelectionCallback, ColorPickerDialogFragment.ColorSelectionListener
{
    /**
     * Stays 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, when the arguments carry no id;
     * the guards in onCreateView and onStop then skip all widget work.
     */
    public int appWidgetId = 0;
    /**
     * Created in onCreateView, so the dialog callbacks below depend on the view having been
     * created first.
     */
    public WidgetPreferences prefs;

    public TextView contentUriView;
    public TextView backgroundColorView;
    public TextView textColorView;

    /**
     * Tints the end compound drawable (index 2 of left, top, right, bottom) to a colour string
     * parsed by Color.parseColor; for example "#FF0000" gives opaque red.
     */
    public final void setDrawableTint(TextView target, String toColor)
    {
        // An empty color leaves the drawable transparent
        int color = requireContext().getColor(android.R.color.transparent);
        if (! toColor.isEmpty())
            color = Color.parseColor(toColor);

        // mutate() gives this view its own drawable state, so the tint does not spill onto other
        // views that share the same resource.
        target.getCompoundDrawables()[2].mutate().setTint(color);
    }

    @Override
    public void onRepoPicked(RepositoryModel model, String subfolder, String callerId)
    {
        // Only the answer to the dialog opened with this request code is stored; any other caller
        // id just gets a prompt message.
        if ("request-code-select-uri".equals(callerId))
        {
            showInformation(model.getTitle() + subfolder);
            
            // Update config display
            contentUriView.setText(R.string.fragment_widget_configuration_folder_selected);

            prefs.setRepository(appWidgetId, model.getTitle());
            // Keys are suffixed with the widget id, so for widget 7 this is widgetPrefix +
            // "SUBFOLDER_7". The service reads SUBFOLDER_ to load rows, and the provider shows
            // TITLE_.
            prefs.putString(prefs.widgetPrefix + "SUBFOLDER_" + appWidgetId, "" + subfolder);

            String filename = model.getTitle() + subfolder;
            prefs.putString(prefs.widgetPrefix + "TITLE_" + appWidgetId, filename);

            // Report the configured widget back to the launcher
            Intent resultValue = new Intent()
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // The widget id has to come back with RESULT_OK; otherwise the launcher treats the
            // configuration as cancelled.
            requireActivity().setResult(Activity.RESULT_OK, resultValue);
        }
        else
        {
            onMessage("Please select folder");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Initialize the preferences
        prefs = new WidgetPreferences(requireContext(), "WIDGET_NOTE_LIST_");

        View view = inflater.inflate(R.layout.fragment_widget_config_note_list, container, false);

        contentUriView = view.findViewById(R.id.fragment_widget_config_note_list_text_view_content_uri);
        backgroundColorView = view.findViewById(R.id.fragment_widget_config_note_list_text_view_background_color);
        textColorView = view.findViewById(R.id.fragment_widget_config_note_list_text_view_text_color);
        CheckBox modeCheckBox = view.findViewById(R.id.fragment_widget_config_note_list_checkbox_view_mode);
        MaterialButton mainButton = view.findViewById(R.id.fragment_widget_config_note_list_button);

        // Register events
        modeCheckBox.setOnCheckedChangeListener(new ModeToggleListener(0, this));
        textColorView.setOnClickListener(new WidgetClickListener(0, this));
        backgroundColorView.setOnClickListener(new WidgetActionListener(0, this));
        contentUriView.setOnClickListener(new RequestClickListener(this, 0));
        mainButton.setOnClickListener(new LinkClickListener(0, this));

        // The activity stores the id under "appWidgetId", which equals
        // AppWidgetManager.EXTRA_APPWIDGET_ID, so this lookup finds it.
        Bundle args = this.getArguments();
        if (args != null)
            appWidgetId = args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

        // Runs only on first creation. After recreation the child fragment manager restores any
        // open dialog, so showing it again would stack a second copy.
        if (savedInstanceState == null)
        {
            // appWidgetId = 0 means there is no widget to configure
            if (this.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
            {
                if (EditorTextUtils.isBlank(prefs.getRepository(appWidgetId)))
                {
                    // Select repository
                    getComposition().dialogs.getDialog()
                            .showRepoListDialog(getChildFragmentManager(), "request-code-select-uri", null);
                }
                else
                {
                    // Update config display
                    contentUriView.setText(R.string.fragment_widget_configuration_folder_selected);
                }

                // A null colour leaves the drawable untouched, while an empty string makes it
                // transparent.
                String textColor = prefs.getTextColor(appWidgetId);
                if (textColor != null)
                    setDrawableTint(textColorView, textColor);

                String bgColor = prefs.getBackgroundColor(appWidgetId);
                if (bgColor != null)
                    setDrawableTint(backgroundColorView, bgColor);

                modeCheckBox.setChecked(prefs.isMode(appWidgetId));
            }
        }

        return view;
    }

    @Override
    public void onColorSelected(int dialogId, String color, String argTarget)
    {
        showInformation(color);

        TextView target = null;
        // The argTarget string tells which colour row opened the picker, so one callback serves
        // both rows.
        switch (argTarget)
        {
            case "args-background-color":
                target = backgroundColorView;
                prefs.setBackgroundColor(appWidgetId, color);
                break;
            case "args-text-color":
                target = textColorView;
                prefs.setTextColor(appWidgetId, color);
                break;
        }

        setDrawableTint(target, color);
    }

    @Override
    public void onStop()
    {
        // Refreshes the widget on leaving the screen, so colours and mode chosen after the folder
        // pick also reach it.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
            NoteWidgetProvider2.sendUpdateBroadcast(requireContext(), ListNoteWidgetProvider.class, new int[]{appWidgetId});
        super.onStop();
    }
}
