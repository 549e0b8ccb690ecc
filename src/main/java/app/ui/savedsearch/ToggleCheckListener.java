/*
 * Shared checked-change listener whose action depends on mode. Mode 0 clears the sort flag of the
 * edit dialog's saved search. Any other mode selects media location option "2" in the repository
 * dialog, shows the location field and fills it from preferences.
 */
package app.ui.savedsearch;

import android.view.View;
import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 drives the saved-search sort flag; any other value drives the repository media location,
     * and the fragment must match the mode or the cast throws ClassCastException.
     */
    public final int mode;

    public final CompositionDialogFragment fragment;

    public ToggleCheckListener(CompositionDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (mode) {
            // Checking selects the default direction; unchecking leaves the chosen one.
            case 0: {
                var d = (SavedSearchEditDialog) fragment;
                if (b) {
                    d.savedSearch.setSortFlag(null);
                }
                break;
            }
            default: {
                // Only checking writes, so unchecking leaves the option the user chose.
                if (!b) {
                    break;
                }
                var d = (RepoDialogFragment) fragment;
                // Records option "2" and reveals the location field; MediaToggleListener does the
                // same with "3".
                d.repository.setMediaLocation("2");
                d.mediaLocationLayout.setVisibility(View.VISIBLE);
                String mediaLocation = d.preferences.getString(R.string.prefs_repository_media_location);
                // The field is refilled from the stored preference each time this option is
                // checked, replacing any text already in it.
                d.mediaLocationEditText.setText(mediaLocation);
                break;
            }
        }
    }
}
