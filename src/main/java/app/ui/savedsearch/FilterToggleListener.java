/*
 * Shared checked-change listener whose action depends on mode. Mode 0 clears the sort order of the
 * edit dialog's saved search. Any other mode asks a keyboard shortcut dialog to reapply its
 * modifiers.
 */
package app.ui.savedsearch;

import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.common.dialog.KeyboardShortcutDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Picks both the type the fragment is cast to and the action taken.
     */
    public final int mode;

    public final CompositionDialogFragment fragment;

    public FilterToggleListener(CompositionDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (mode) {
            case 0: {
                // The fragment must match the mode, or the cast throws ClassCastException.
                var d = (SavedSearchEditDialog) fragment;
                // Checking selects the default order; unchecking leaves the chosen order.
                if (b) {
                    d.savedSearch.setSortOrder(null);
                }
                break;
            }
            default: {
                var d = (KeyboardShortcutDialogFragment) fragment;
                // This runs on both check and uncheck, unlike mode 0.
                d.applyModifiers();
                break;
            }
        }
    }
}
