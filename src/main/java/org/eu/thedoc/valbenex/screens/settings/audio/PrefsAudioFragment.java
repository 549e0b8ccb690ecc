/*
 * Shows the audio settings, inflated from XML and stored in the "_settings" preference file, and
 * announces the screen title in a snackbar on resume.
 */
package org.eu.thedoc.valbenex.screens.settings.audio;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;

public class PrefsAudioFragment extends CompositionPreferenceFragment {

  @Override
  public void onCreatePreferences(android.os.Bundle savedInstanceState, String root) {

    getPreferenceManager().setSharedPreferencesName("_settings");
    setPreferencesFromResource(R.xml.prefs_audio, root);
  }

  @Override
  public void onResume() {
    super.onResume();
    showSnackbar(getString(R.string.prefs_group_audio_title));
  }
}
