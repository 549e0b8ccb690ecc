/*
 * Shows the recycle-bin settings from the "_settings" file and copies the enable checkbox into the
 * RecycleBin flag each time the user changes it. Only a change made on this screen updates the
 * flag; opening the screen does not.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import androidx.preference.CheckBoxPreference;

import recyclebin.RecycleBin;
import timber.log.Timber;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;

public class PrefsRecycleBin extends CompositionPreferenceFragment {

    @Override
    public void onCreatePreferences(android.os.Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs_recycle_bin, rootKey);

        CheckBoxPreference enablePreference = getPreferenceManager().findPreference(getString(R.string.prefs_recycle_bin_enable_key));
        // The cast to boolean relies on the key being a CheckBoxPreference, whose new value is a
        // Boolean.
        enablePreference.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean enabled = (boolean) newValue;
            Timber.i("%s recycle bin", enabled ? "Enabled" : "Disabled");
            // The recycle bin state is held in a static flag
            RecycleBin.enabled = enabled;
            // Returning true lets the checkbox save the new state to "_settings" alongside the
            // flag.
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showSnackbar(getString(R.string.action_nav_recycle_bin));
    }
}
