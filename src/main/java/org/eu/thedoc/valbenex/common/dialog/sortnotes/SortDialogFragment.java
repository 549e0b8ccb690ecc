/*
 * Restores a SortOptions value from JSON, stored under "args-sort-model" in the saved state or
 * else in the arguments, and builds the radio buttons and chips to match it. On save it writes the
 * current choices back under the same key, so a recreated dialog shows them again. The chosen sort
 * key lives in sortIndex, and SortDialogCheckListener is handed this fragment to track radio
 * changes. The chips carry no state of their own here: their checked flags are read directly from
 * the views. The positive button gets its behaviour from SortDialogShowListener, which is attached
 * when the dialog shows.
 */
package org.eu.thedoc.valbenex.common.dialog.sortnotes;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.radiobutton.MaterialRadioButton;

import app.sortnotes.NoteSortKey;
import app.sortnotes.SortDialogCheckListener;
import app.sortnotes.SortDialogShowListener;
import app.sortnotes.SortOptions;

import java.util.List;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;


/**
 * Dialog fragment that lets the user choose how notes are sorted: a sort key from a list of
 * radio buttons, plus chips for reverse order, folders first and bookmarked notes on top.
 * The dialog has a single positive button that sorts the notes.
 */
public class SortDialogFragment extends CompositionDialogFragment<SortDialogFragment.SortSelectionListener> {

    public Chip reverseChip;

    public Chip folderFirstChip;

    public Chip bookmarkedTopChip;

    /**
     * Position of the chosen label in the list from NoteSortKey.getSortLabels, not a view id. It
     * starts from the restored options and is the index that onSaveInstanceState stores.
     */
    public int sortIndex;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state comes before the arguments, so after recreation the dialog shows the user's
        // unsaved picks rather than the initial options.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = requireArguments();
        }
        Gson jsonMapper = new Gson();
        // If the key is absent, getString gives null and Gson returns null for null input, so the
        // next line throws a NullPointerException.
        SortOptions sortOptions = jsonMapper.fromJson(bundle.getString("args-sort-model"), SortOptions.class);
        sortIndex = sortOptions.sortIndex;
        View sortView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_sort, null);

        ChipGroup chipGroup = sortView.findViewById(R.id.dialog_sort_chip_group);

        // Inflating with chipGroup as parent but attachToRoot false gives the chip the group's
        // layout params; the explicit addView then attaches it.
        reverseChip = (Chip) LayoutInflater.from(requireContext())
                .inflate(R.layout.chip_filter, chipGroup, false);
        reverseChip.setText(getString(R.string.sort_dialog_reverse));
        reverseChip.setChecked(sortOptions.reverse);
        chipGroup.addView(reverseChip);

        folderFirstChip = (Chip) LayoutInflater.from(requireContext())
                .inflate(R.layout.chip_filter, chipGroup, false);
        folderFirstChip.setText(getString(R.string.sort_dialog_folder_first));
        folderFirstChip.setChecked(sortOptions.folderFirst);
        chipGroup.addView(folderFirstChip);

        bookmarkedTopChip = (Chip) LayoutInflater.from(requireContext()).inflate(R.layout.chip_filter, chipGroup, false);
        bookmarkedTopChip.setText(getString(R.string.prefs_notelist_show_bookmarked_notes_top_title));
        bookmarkedTopChip.setChecked(sortOptions.bookmarkedTop);
        chipGroup.addView(bookmarkedTopChip);

        RadioGroup radioGroup = sortView.findViewById(R.id.dialog_sort_radio_group);
        List<String> sortKeys = NoteSortKey.getSortLabels(requireContext());
        // One radio button is added per label, in list order, so index i matches sortIndex. For
        // example, with sortIndex 2 the third label starts checked; an index outside the list
        // leaves none checked.
        for (int i = 0; i < sortKeys.size(); ++i) {
            MaterialRadioButton materialRadioButton = (MaterialRadioButton) LayoutInflater.from(requireContext())
                    .inflate(R.layout.itemview_radio_button, radioGroup, false);
            materialRadioButton.setText(sortKeys.get(i));
            // Every button comes from the same layout and would share its id. RadioGroup tracks
            // the checked child by id, so each needs a unique one to keep the choice exclusive.
            materialRadioButton.setId(View.generateViewId());
            if (i == sortIndex) {
                materialRadioButton.setChecked(true);
            }
            radioGroup.addView(materialRadioButton);
        }
        // Set after the buttons are added, so checking the restored index while building does not
        // count as a user change.
        radioGroup.setOnCheckedChangeListener(new SortDialogCheckListener(this));

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        dialogBuilder.setTitle(R.string.sort_dialog_select_filter);
        // A null listener still creates the button; what it does is wired by
        // SortDialogShowListener when the dialog is shown.
        dialogBuilder.setPositiveButton(R.string.sort_dialog_sort, null);
        dialogBuilder.setView(sortView);
        Dialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(new SortDialogShowListener(this));
        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Snapshot of the current dialog state: the index from the field, the three flags straight
        // from the chips.
        SortOptions sortOptions = new SortOptions(
                sortIndex,
                reverseChip.isChecked(),
                folderFirstChip.isChecked(),
                bookmarkedTopChip.isChecked()
        );
        Gson jsonMapper = new Gson();
        bundle.putString("args-sort-model", jsonMapper.toJson(sortOptions));
        super.onSaveInstanceState(bundle);
    }

    public interface SortSelectionListener {
        void onSortSelected(SortOptions sortOptions);
    }
}
