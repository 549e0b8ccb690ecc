package org.eu.thedoc.valbenex.screens.settings.settings;

import androidx.preference.CheckBoxPreference;

import nativecrash.ComponentCallbackAdapter;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;

/**
 * Recycle bin settings. Changes to the enable checkbox go through a listener built from this
 * fragment.
 */
public class PrefsRecycleBin extends CompositionPreferenceFragment {

    @Override
    public void onCreatePreferences(String rootKey) {
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs_recycle_bin, rootKey);

        // Not null-checked: prefs_recycle_bin must contain this key.
        CheckBoxPreference enablePreference = getPreferenceManager().findPreference(getString(R.string.prefs_recycle_bin_enable_key));
        enablePreference.setOnPreferenceChangeListener(new ComponentCallbackAdapter(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        showSnackbar(getString(R.string.action_nav_recycle_bin));
    }
}
