/*
 * Edits one saved search in a dialog. The model is read from JSON, with name in the first field
 * and uid in the search field, and its icon is loaded into an image view. Tapping the icon opens a
 * picker whose result returns via onIconSelected. Two chip groups show the current sort key, from
 * getSortOrder against NoteSortKey ids, and the sort direction, from getSortFlag. Each chip's
 * listener holds this fragment. Save is wired by EditDialogShowListener once shown, and
 * onSaveInstanceState copies the text fields back into the model before serializing it.
 */
package org.eu.thedoc.valbenex.common.dialog.savedsearches;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.base.BaseDialogFragment;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;


import iconfont.FontTag;

import java.util.Arrays;


import clicklisteners.DraftNoteClickListener;

import app.widgets.listeners.ModeToggleListener;

import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import app.ui.savedsearch.DateSortListener;
import app.ui.savedsearch.EditDialogShowListener;
import app.ui.savedsearch.FilterToggleListener;
import app.ui.savedsearch.LastModifiedSortListener;
import app.ui.savedsearch.MediaToggleListener;
import app.ui.savedsearch.NameSortListener;
import app.ui.savedsearch.SearchTypeNoneListener;
import app.ui.savedsearch.ToggleCheckListener;
import app.ui.savedsearch.WordCountToggleListener;

import app.sortnotes.NoteSortKey;

import app.listeners.WidgetToggleListener;

/**
 * Edits one SortableItemModel. After recreation the saved instance state takes precedence over the
 * fragment arguments, so edits made before a configuration change are kept.
 */
@SuppressWarnings("ConstantConditions")
public class SavedSearchEditDialog extends CompositionDialogFragment<SavedSearchEditDialog.Callback> implements IconDialogFragment.IconPickListener {

    /**
     * Replaced on each onCreateDialog from JSON. The icon changes in onIconSelected, while name
     * and uid are copied from the text fields only in onSaveInstanceState.
     */
    public SortableItemModel savedSearch;

    public EditText nameEditText;
    public AppCompatImageView iconView;
    public EditText searchEditText;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        String extraModel;
        if (savedInstanceState == null) {
            extraModel = requireArguments().getString("args-saved-search-model");
        } else {
            extraModel = savedInstanceState.getString("args-saved-search-model");
        }

        // The chosen string must hold a model. A null string makes Gson return null, and the
        // setText call below then throws.
        savedSearch = new Gson().fromJson(extraModel, SortableItemModel.class);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(getString(R.string.action_edit));

        View checkboxView = getComposition().getLayoutInflater().inflate(R.layout.dialog_edit_saved_search, null);
        builder.setView(checkboxView);

        nameEditText = checkboxView.findViewById(R.id.dialog_edit_saved_search_edit_text_name);
        nameEditText.setText(savedSearch.name);

        searchEditText = checkboxView.findViewById(R.id.dialog_edit_saved_search_edit_text_search);
        // The search box is bound to uid, and onSaveInstanceState writes its text back into uid.
        searchEditText.setText(savedSearch.uid);

        iconView = checkboxView.findViewById(R.id.dialog_edit_saved_search_image_view);
        savedSearch.loadIcon(requireContext(), iconView);

        // Icon picks come back through onIconSelected and are accepted only under the tag
        // "args-icon-select".
        iconView.setOnClickListener(new DraftNoteClickListener(this, 1));

        ChipGroup chipGroupOrder = checkboxView.findViewById(R.id.dialog_edit_saved_search_chip_group_sort_order);
        // The default chip is checked only when no sort order is set. Every other chip checks for
        // null before equals, so a null order leaves them all unchecked. For example, an order
        // equal to NoteSortKey.DATE.id starts with the date chip checked.
        Chip toggleDefaultChip = createFilterChip(getString(R.string.dialog_repository_chip_default_order_default), savedSearch.getSortOrder() == null, new FilterToggleListener(this, 0));
        Chip toggleDateChip = createFilterChip(getString(NoteSortKey.DATE.resId), savedSearch.getSortOrder() != null && savedSearch.getSortOrder().equals(NoteSortKey.DATE.id), new DateSortListener(this));
        Chip togglePinChip = createFilterChip(getString(NoteSortKey.NAME.resId), savedSearch.getSortOrder() != null && savedSearch.getSortOrder().equals(NoteSortKey.NAME.id), new NameSortListener(this));
        Chip toggleArchiveChip = createFilterChip(getString(NoteSortKey.WORD_COUNT.resId), savedSearch.getSortOrder() != null && savedSearch.getSortOrder().equals(NoteSortKey.WORD_COUNT.id), new WordCountToggleListener(this, 0));
        Chip toggleFavouriteChip = createFilterChip(getString(NoteSortKey.LAST_MODIFIED.resId), savedSearch.getSortOrder() != null && savedSearch.getSortOrder().equals(NoteSortKey.LAST_MODIFIED.id), new LastModifiedSortListener(this));
        Chip toggleLastAccessedChip = createFilterChip(getString(NoteSortKey.TIMES_ACCESSED.resId), savedSearch.getSortOrder() != null && savedSearch.getSortOrder().equals(NoteSortKey.TIMES_ACCESSED.id), new WidgetToggleListener(1, this));
        Chip toggleFileNameChip = createFilterChip(getString(NoteSortKey.FILENAME.resId), savedSearch.getSortOrder() != null && savedSearch.getSortOrder().equals(NoteSortKey.FILENAME.id), new ModeToggleListener(2, this));

        // Chips are added in this fixed order, default first.
        for (Chip chip : Arrays.asList(toggleDefaultChip, toggleDateChip, togglePinChip, toggleArchiveChip, toggleFavouriteChip, toggleLastAccessedChip, toggleFileNameChip)) {
            chipGroupOrder.addView(chip);
        }


        ChipGroup chipGroupOrderBool = checkboxView.findViewById(R.id.dialog_edit_saved_search_chip_group_sort_boolean);
        // The direction maps null to default, 1 to the descending label and 0 to the ascending
        // label. Any other flag value leaves all three chips unchecked.
        Chip toggleDefaultOrderChip = createFilterChip(getString(R.string.dialog_repository_chip_default_order_default), savedSearch.getSortFlag() == null, new ToggleCheckListener(this, 0));
        Chip togglePinnedFirstChip = createFilterChip(getString(R.string.action_sort_desc), savedSearch.getSortFlag() != null && savedSearch.getSortFlag() == 1, new MediaToggleListener(this, 0));
        Chip toggleArchivedFirstChip = createFilterChip(getString(R.string.action_sort_asc), savedSearch.getSortFlag() != null && savedSearch.getSortFlag() == 0, new SearchTypeNoneListener(this));


        for (Chip chip : Arrays.asList(toggleDefaultOrderChip, togglePinnedFirstChip, toggleArchivedFirstChip)) {
            chipGroupOrderBool.addView(chip);
        }

        // Set Button action
        builder.setPositiveButton(getString(R.string.action_save), null);

        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        BaseDialogFragment.setAdjustResize(dialog);
        // The save button has a null listener above, so its behaviour comes from this show
        // listener.
        dialog.setOnShowListener(new EditDialogShowListener(this));
        return dialog;
    }

    @NonNull
    public Chip createFilterChip(String label, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // The chip_filter layout root must be a Chip, or this cast throws ClassCastException.
        Chip chip = (Chip) LayoutInflater.from(requireContext()).inflate(R.layout.chip_filter, null);
        chip.setText(label);
        // The checked state is set before the listener is attached, so the initial state does not
        // fire the listener.
        chip.setChecked(checked);
        chip.setOnCheckedChangeListener(listener);
        return chip;
    }

    @Override
    public void onIconSelected(String tag, FontTag icon) {
        // Picks with any other tag are ignored. The icon's value must be a String for the cast to
        // succeed. The view is then reloaded from the updated model.
        if (tag.equals("args-icon-select")) {
            savedSearch.iconName = (String) icon.value;
            savedSearch.loadIcon(requireContext(), iconView);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Copying the text fields back first keeps unsaved typing, since onCreateDialog rebuilds
        // the model from this saved JSON.
        savedSearch.name = nameEditText.getText().toString();
        savedSearch.uid = searchEditText.getText().toString();
        outState.putString("args-saved-search-model", new Gson().toJson(savedSearch));
        super.onSaveInstanceState(outState);
    }

    /**
     * The host receives the edited model here. SavedSearchDialogFragment implements it and uses it
     * to replace or append a row.
     */
    public interface Callback {
        void onSavedSearchSaved(SortableItemModel savedSearch);
    }
}
