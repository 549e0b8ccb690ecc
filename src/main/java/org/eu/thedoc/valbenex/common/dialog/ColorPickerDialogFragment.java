/*
 * Wraps the ColorPickerDialog library dialog to pick a color with alpha and brightness bars. It
 * starts from an optional hex string and keeps that string across recreation. The text view id and
 * color type come from the arguments and are passed to the select and reset callbacks, which
 * report back to the host. A flag view, through RepoSyncListener, can lead to onEdited, which
 * applies a typed color string to the picker.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.skydoves.colorpickerview.ActionMode;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;

import app.notes.ui.RepoSyncListener;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import app.markdown.editor.EditorTextUtils;

public class ColorPickerDialogFragment extends CompositionDialogFragment<ColorPickerDialogFragment.ColorSelectionListener> implements EditorDialogFragment.OnEditListener {
    public ColorPickerView colorPickerView;
    public String initialColor;

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle state) {
        // After recreation the saved initial color wins. The text view id and type are always read
        // from the original arguments.
        Bundle args = state == null ? requireArguments() : state;
        initialColor = args.getString("args-initial-color");
        int tvResourceId = requireArguments().getInt("args-text-view-id");
        String type = requireArguments().getString("args-color-type");

        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.dialog_color_picker_dialog_title));
        builder.setPositiveButton(getString(R.string.dialog_color_picker_button_select), new ColorPickedCallback(this, tvResourceId, type));
        builder.setNegativeButton(getString(R.string.dialog_btn_cancel), new DismissClickListener());
        builder.setNeutralButton(getString(R.string.action_reset), new ColorPickerClearListener(this, tvResourceId, type));

        builder.attachAlphaSlideBar(true);
        builder.attachBrightnessSlideBar(true);
        builder.setBottomSpace(12);

        colorPickerView = builder.getColorPickerView();
        // ALWAYS makes the picker report the selected color continuously, not only when the finger
        // lifts.
        colorPickerView.setActionMode(ActionMode.ALWAYS);

        ColorFlagView flagView = new ColorFlagView(requireContext(), new RepoSyncListener(this, 4));
        colorPickerView.setFlagView(flagView);

        // A blank initial color leaves the picker at its own default. Otherwise the string must be
        // a format Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
        if(!EditorTextUtils.isBlank(initialColor)) {
            colorPickerView.setInitialColor(Color.parseColor(initialColor));
        }

        return builder.create();
    }

    @Override
    public void onEdited(String tag, String intentString, String requestCode) {
        // Edits with any other request code are ignored.
        if(!requestCode.equals("req-code-color-picker")) return;

        try {
            // Color.parseColor throws IllegalArgumentException on an unknown string, which lands
            // in the catch and shows the invalid-color message.
            colorPickerView.selectByHsvColor(Color.parseColor(intentString));
            showInfoMessage(intentString);
        } catch (Exception e) {
            showInfoMessage(getString(R.string.dialog_color_picker_error_invalid_color));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the initial color is saved, not the color currently selected in the picker.
        outState.putString("args-initial-color", initialColor);
        super.onSaveInstanceState(outState);
    }

    public interface ColorSelectionListener {
        void onColorSelected(int id, String hex, String type);
    }
}
