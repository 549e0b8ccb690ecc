/*
 * Saves the note widget's title-bar switch as a boolean preference on every change, including
 * changes made from code; for widget id 7 the key ends in "MODE_TITLE_BAR_7".
 */
package app.listeners;

import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetConfigurationFragment;

public final class TitleBarToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final NoteWidgetConfigurationFragment fragment;

  public TitleBarToggleListener(NoteWidgetConfigurationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    var prefs = fragment.prefs;
    int widgetId = fragment.appWidgetId;
    String key = prefs.widgetPrefix + "MODE_TITLE_BAR_" + widgetId;
    prefs.putBoolean(key, isChecked);
  }
}
