/*
 * Opens the saved-search edit dialog for one row. It records the row's position on the list
 * fragment, then shows the editor for the bound search through the fragment's child fragment
 * manager.
 */
package app.ui.savedsearch;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.viewholder.TextWithImageViewHolder;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;

public final class SavedSearchClickListener implements View.OnClickListener {

    public final SavedSearchAdapter adapter;

    public final TextWithImageViewHolder provider;

    public final SortableItemModel search;

    public SavedSearchClickListener(SavedSearchAdapter adapter, TextWithImageViewHolder provider, SortableItemModel search) {
        this.adapter = adapter;
        this.provider = provider;
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        SavedSearchDialogFragment fragment = adapter.fragment;
        // The position is read from the holder at click time, so it reflects the row's place when
        // clicked rather than when it was bound.
        fragment.editingIndex = provider.getPosition();
        DialogLauncher dialogLauncher = fragment.getComposition().fragmentComponents.getDialog();
        FragmentManager manager = fragment.getChildFragmentManager();
        dialogLauncher.showSavedSearchEditDialog(manager, search);
    }
}
