/*
 * Shows the miscellaneous settings from prefs_misc, stored in the "_settings" preferences, and
 * turns taps into actions. Two keys open dialog fragments on the parent fragment manager, and two
 * switch the screen through the drawer's FragmentNavigator. Every tap, whether matched or not,
 * still goes on to super.onPreferenceTreeClick.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;

import fragments.FragmentNavigator;

import org.eu.thedoc.storage.screens.StorageFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.appicon.AppIconDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.log.LogDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;

import app.markdown.editor.AndroidUtils;

public class PrefsMiscFragment extends CompositionPreferenceFragment {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String s) {
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs_misc, s);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup parent,
            Bundle bundle
    ) {

        // This runs on every view creation, so the snackbar reappears whenever the view is
        // rebuilt.
        showSnackbar(getString(R.string.prefs_group_misc_title));
        return super.onCreateView(inflater, parent, bundle);
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String preferenceKey = preference.getKey();

        if (getString(R.string.prefs_switch_launcher_icon_key).equals(preferenceKey)) {
            DialogLauncher dialogLauncher = getComposition().fragmentComponents.getDialog();
            // The dialog is shown on the parent fragment manager under a fixed tag.
            AndroidUtils.showDialogFragment(getParentFragmentManager(), new AppIconDialogFragment(), "app-icon-dialog-fragment");
        } else if (getString(R.string.prefs_show_log_file_key).equals(preferenceKey)) {
            DialogLauncher dialogLauncher = getComposition().fragmentComponents.getDialog();
            AndroidUtils.showDialogFragment(getParentFragmentManager(), new LogDialogFragment(), "log-dialog-fragment");
        } else if (getString(R.string.prefs_misc_open_storage_manager_key).equals(preferenceKey)) {
            // The drawer controller's holder must be a FragmentNavigator, or this cast throws
            // ClassCastException.
            FragmentNavigator nav = (FragmentNavigator) getComposition().getDrawerController().holder;
            nav.restoreFragmentByTag(new StorageFragment(), "storage-fragment-string");
        } else if (getString(R.string.prefs_misc_open_widget_shortcuts_fragment_key).equals(preferenceKey)) {
            FragmentNavigator nav = (FragmentNavigator) getComposition().getDrawerController().holder;
            nav.restoreFragmentByTag(new WidgetShortcutFragment(), "widget-shortcut-fragment");
        }

        // The super result is returned for every key, including the ones handled above.
        return super.onPreferenceTreeClick(preference);
    }
}
