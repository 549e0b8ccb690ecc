/*
 * Checked-change listener for the saved-search edit dialog that writes the date sort key into the
 * saved search when its button becomes checked.
 */
package app.ui.savedsearch;

import android.widget.CompoundButton;

import app.sortnotes.NoteSortKey;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;

public final class DateSortListener implements CompoundButton.OnCheckedChangeListener {

    public final SavedSearchEditDialog dialog;

    public DateSortListener(SavedSearchEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Sets the date sort order when checked.
        if (b) {
            // Unchecking writes nothing, so the key from the last checked option stays in the
            // saved search.
            this.dialog.savedSearch.setSortOrder(NoteSortKey.DATE.id);
        }
    }
}
