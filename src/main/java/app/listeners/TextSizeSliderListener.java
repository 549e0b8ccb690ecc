/*
 * Writes the note widget's text size to shared preferences as the user moves the slider, under a
 * key made of the widget prefix, "TEXT_SIZE_" and the widget id.
 */
package app.listeners;

import android.content.SharedPreferences;

import com.google.android.material.slider.Slider;

import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetConfigurationFragment;

public final class TextSizeSliderListener implements Slider.OnChangeListener {
  public final NoteWidgetConfigurationFragment fragment;

  public TextSizeSliderListener(NoteWidgetConfigurationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onValueChange(Slider slider, float value, boolean fromUser) {
    // Values set from code are skipped, so showing a stored size does not write it again.
    if (fromUser) {
      var prefs = fragment.prefs;
      int widgetId = fragment.appWidgetId;

      String key = prefs.widgetPrefix + "TEXT_SIZE_" + widgetId;
      SharedPreferences.Editor editor = prefs.getPrefs().edit();
      editor.putFloat(key, value);
      editor.apply();
    }
  }
}
