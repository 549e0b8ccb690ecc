/*
 * Applies a switch's new checked state to the target picked by the mode fixed at construction.
 * Modes 0 and 1 write a boolean into the fragment's WidgetPreferences under a key built from the
 * prefix, a mode tag and the widget id, so each widget instance keeps its own flag. Every other
 * mode changes the dialog's saved search in memory and writes nothing. The fragment must have the
 * type the mode casts to.
 */
package app.widgets.listeners;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.sortnotes.NoteSortKey;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.common.preferences.WidgetPreferences;
import org.eu.thedoc.valbenex.widgets.launcher.list.ListNoteWidgetConfigurationFragment;
import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetConfigurationFragment;

/**
 * 功能开关监听器。
 *
 * mode=0：小组件模式开关（ListNoteWidgetConfigurationFragment）
 *  - 写入 widgetPrefix + "MODE_" + appWidgetId
 *
 * mode=1：Markdown 开关（NoteWidgetConfigurationFragment）
 *  - 写入 widgetPrefix + "MODE_MARKDOWN_" + appWidgetId
 *
 * 其他：SavedSearchEditDialog，开关选中时选中 FILENAME id
 */
public final class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Fragment fragment;
    public final int mode;

    public ModeToggleListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                ListNoteWidgetConfigurationFragment frg = (ListNoteWidgetConfigurationFragment) fragment;
                WidgetPreferences prefs = frg.prefs;
                int appWidgetId = frg.appWidgetId;
                // With prefix "w_" and id 7 the key is "w_MODE_7"; the id is read at toggle time,
                // so it must already be set on the fragment.
                prefs.putBoolean(prefs.widgetPrefix + "MODE_" + appWidgetId, isChecked);
                break;
            }
            case 1: {
                NoteWidgetConfigurationFragment frg = (NoteWidgetConfigurationFragment) fragment;
                WidgetPreferences prefs = frg.prefs;
                int appWidgetId = frg.appWidgetId;
                // The longer "MODE_MARKDOWN_" tag keeps this key apart from the list widget's
                // "MODE_" key for the same id, for example "w_MODE_MARKDOWN_7" against "w_MODE_7".
                prefs.putBoolean(prefs.widgetPrefix + "MODE_MARKDOWN_" + appWidgetId, isChecked);
                break;
            }
            default: {
                SavedSearchEditDialog dlg = (SavedSearchEditDialog) fragment;
                // Only checking selects the filename key; unchecking leaves the chosen order.
                if (isChecked) {
                    dlg.savedSearch.setSortOrder(NoteSortKey.FILENAME.id);
                }
                break;
            }
        }
    }
}
