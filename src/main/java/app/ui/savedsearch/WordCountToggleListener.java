/*
 * Shared checked-change listener whose action depends on mode. Mode 0 writes the word-count sort
 * key into the edit dialog's saved search when checked. Any other mode shows or hides the template
 * controls of the add-note dialog.
 */
package app.ui.savedsearch;

import android.view.View;
import android.widget.CompoundButton;

import app.sortnotes.NoteSortKey;

import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class WordCountToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 selects the saved-search sort behaviour; any other value selects the add-note template
     * toggle.
     */
    public final int mode;

    public final CompositionDialogFragment fragment;

    public WordCountToggleListener(CompositionDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (mode) {
            case 0: {
                var d = (SavedSearchEditDialog) fragment;
                // Sets the word count sort order when checked.
                if (b) {
                    d.savedSearch.setSortOrder(NoteSortKey.WORD_COUNT.id);
                }
                break;
            }
            default: {
                var d = (AddNoteDialogFragment) fragment;
                // Unlike mode 0, this reacts to both states: the spinner and its container are
                // visible when checked and gone, taking no layout space, when unchecked.
                d.templateSpinner.setVisibility(b ? View.VISIBLE : View.GONE);
                d.templateContainer.setVisibility(b ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
}
