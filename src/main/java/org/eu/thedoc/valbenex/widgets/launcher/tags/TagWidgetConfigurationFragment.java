package org.eu.thedoc.valbenex.widgets.launcher.tags;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;

import clicklisteners.MultiDialogClickListener;
import clicklisteners.ShortcutDialogClickListener;
import app.listeners.ClickHandler;
import app.listeners.DialogClickListener;
import app.markdown.editor.EditorTextUtils;
import app.widget.NoteWidgetProvider2;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;

/**
 * The configuration screen for the {@link TagWidgetProvider} AppWidget.
 */
public class TagWidgetConfigurationFragment extends CompositionFragment implements RepoListDialogFragment.RepoSelectionCallback, ColorPickerDialogFragment.ColorSelectionListener {

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public WidgetPreferences widgetPrefs;
    public TextView contentUriView;
    public TextView backgroundColorView;
    public TextView textColorView;

    /**
     * Tints the drawable at index 2 of getCompoundDrawables(), which is the right-hand one.
     * mutate() keeps the tint from spreading to other views that share the same drawable state. An
     * empty string means transparent. Any other value must be accepted by Color.parseColor, which
     * throws on strings it can't parse.
     */
    public final void tintDrawableWithColor(final TextView launcherView, final String colorStr) {
        int defaultColor = requireContext().getColor(android.R.color.transparent);
        int baseColor = defaultColor;
        if (!colorStr.isEmpty()) {
            baseColor = Color.parseColor(colorStr);
        }
        launcherView.getCompoundDrawables()[2].mutate().setTint(baseColor);
    }

    /**
     * Callback received when a repo is selected from list
     *
     * @param repository repository
     * @param requestCode request code
     */
    @Override
    public final void onRepoPicked(RepositoryModel repository, String basePath, String requestCode) {
        // Only the repository picker opened in onCreateView uses this request code. The widget counts as
        // configured only on this path.
        if ("request-code-select-uri".equals(requestCode)) {
            String repoUri = repository.getUri();
            String selectMsg = repoUri + basePath;
            showInformation(selectMsg);

            contentUriView.setText(R.string.fragment_widget_configuration_repository_selected);

            // The preferences key is the widget id under the "WIDGET_TAG_" prefix. TagWidgetService
            // opens the repository's database by this title, and MainActivity the repository.
            widgetPrefs.setRepository(appWidgetId, repository.getTitle());

            // The widget host needs RESULT_OK carrying the same widget id to keep the new widget.
            // If no repository is ever picked, the result is never set here.
            Intent resultValue = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            requireActivity().setResult(Activity.RESULT_OK, resultValue);
        } else {
            onMessage("Please select folder");
        }
    }

    /**
     * Inflates the configuration layout and wires up its views.
     *
     * @param inflater the {@link LayoutInflater} of the parent. We can use this to obtain individual {@link View}.
     * @param container the {@link ViewGroup} parent of the fragment.
     * @param savedInstanceState saved instance state can have null value.
     * @return the inflated view for the fragment.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The prefix must stay identical to TagWidgetProvider.getPrefsName() and the one used in
        // TagWidgetService. Otherwise the settings saved here are never found.
        widgetPrefs = new WidgetPreferences(requireContext(), "WIDGET_TAG_");

        View v = inflater.inflate(R.layout.fragment_widget_config_tags, container, false);
        contentUriView = v.findViewById(R.id.fragment_widget_config_tags_text_view_content_uri);
        backgroundColorView = v.findViewById(R.id.fragment_widget_config_tags_text_view_background_color);
        textColorView = v.findViewById(R.id.fragment_widget_config_tags_text_view_text_color);
        MaterialButton btnAdd = v.findViewById(R.id.fragment_widget_config_tags_button);

        textColorView.setOnClickListener(new ClickHandler(this, 0));
        backgroundColorView.setOnClickListener(new DialogClickListener(0, this));
        contentUriView.setOnClickListener(new MultiDialogClickListener(this, 1));
        btnAdd.setOnClickListener(new ShortcutDialogClickListener(1, this));

        Bundle args = this.getArguments();
        if (args != null) {
            this.appWidgetId = args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }
        // Runs only on first creation. A recreated fragment, for example after rotation, does not
        // reopen the repository dialog.
        if (savedInstanceState == null) {
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                String repositoryUri = widgetPrefs.getRepository(appWidgetId);
                // An unset or blank repository opens the picker at once. Its answer comes back
                // through onRepoPicked.
                if (EditorTextUtils.isBlank(repositoryUri)) {
                    DialogLauncher dialogLauncher = getComposition().dialogs.getDialog();
                    FragmentManager fragmentManager = getChildFragmentManager();
                    dialogLauncher.showRepoListDialog(fragmentManager, "request-code-select-uri", null);
                } else {
                    contentUriView.setText(R.string.fragment_widget_configuration_repository_selected);
                }

                // A null color leaves the default drawable tint in place. An empty string is
                // tinted transparent.
                String textColor = widgetPrefs.getTextColor(appWidgetId);
                if (textColor != null) {
                    tintDrawableWithColor(textColorView, textColor);
                }

                String backgroundColor = widgetPrefs.getBackgroundColor(appWidgetId);
                if (backgroundColor != null) {
                    tintDrawableWithColor(backgroundColorView, backgroundColor);
                }
            }
        }
        return v;
    }

    /**
     * Stores the picked color and tints the matching view.
     */
    @Override
    public final void onColorSelected(int dialogId, String colorValue, String args) {
        showInformation(colorValue);
        TextView viewToTint = null;

        switch (args) {
            case "args-text-color":
                viewToTint = textColorView;
                widgetPrefs.setTextColor(appWidgetId, colorValue);
                break;
            case "args-background-color":
                viewToTint = backgroundColorView;
                widgetPrefs.setBackgroundColor(appWidgetId, colorValue);
                break;
        }

        tintDrawableWithColor(viewToTint, colorValue);
    }

    /**
     * Requests an update of the configured widget.
     */
    @Override
    public final void onStop() {
        // Only the configured widget is refreshed, so it picks up the new repository and colors.
        // Nothing is sent while no valid id was received.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            NoteWidgetProvider2.sendUpdateBroadcast(requireContext(), TagWidgetProvider.class, new int[]{appWidgetId});
        }
        super.onStop();
    }
}
