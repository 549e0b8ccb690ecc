/*
 * Serves two screens with one listener. The owner is cast by kind, so kind 0 needs a
 * NoteWidgetConfigurationFragment and any other kind a SavedSearchEditDialog, or a
 * ClassCastException follows.
 */
package app.listeners;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.sortnotes.NoteSortKey;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetConfigurationFragment;

/** A CompoundButton listener whose action depends on the kind:
 * 0 stores the widget's mode preference, any other kind sorts the saved search by times accessed.
 * */
public final class WidgetToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final int kind;
  public final Fragment owner;


  public WidgetToggleListener(int kind, Fragment owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    switch (kind) {
      case 0: {
        NoteWidgetConfigurationFragment fragment = (NoteWidgetConfigurationFragment) owner;
        WidgetPreferences prefs = fragment.prefs;
        int widgetId = fragment.appWidgetId;
        // For widget id 7 the key is the prefix plus "MODE_7", which differs from the title-bar
        // key "MODE_TITLE_BAR_7".
        prefs.putBoolean(prefs.widgetPrefix + "MODE_" + widgetId, isChecked);
        return;
      }
      default:
        // Unchecking does nothing, so the saved search's sort order stays as it was.
        if (isChecked) {
          ((SavedSearchEditDialog) owner).savedSearch.setSortOrder(NoteSortKey.TIMES_ACCESSED.id);
        }
        return;
    }
  }
}
