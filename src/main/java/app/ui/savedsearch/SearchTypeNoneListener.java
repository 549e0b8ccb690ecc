package app.ui.savedsearch;

import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;

/**
 * Sets sort flag 0 on every checked-state change, including when the button is unchecked.
 */
public final class SearchTypeNoneListener implements CompoundButton.OnCheckedChangeListener {

    public final SavedSearchEditDialog dialog;

    public SearchTypeNoneListener(SavedSearchEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        dialog.savedSearch.setSortFlag(0);
    }
}
