/*
 * Writes into the sort flag of the edit dialog's saved search. Unchecking writes nothing, so the
 * flag from the last checked option stays.
 */
package app.ui.savedsearch;

import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;

/**
 * Sets sort flag 0 when the button is checked.
 */
public final class SearchTypeNoneListener implements CompoundButton.OnCheckedChangeListener {

    public final SavedSearchEditDialog dialog;

    public SearchTypeNoneListener(SavedSearchEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            // This writes 0; MediaToggleListener mode 0 writes 1, and ToggleCheckListener mode 0
            // writes null.
            dialog.savedSearch.setSortFlag(0);
        }
    }
}
