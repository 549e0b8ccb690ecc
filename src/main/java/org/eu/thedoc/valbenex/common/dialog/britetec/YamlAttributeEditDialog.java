/*
 * Edits one YAML attribute in a dialog. The model arrives as JSON and fills the name and
 * description fields, the symbol chips, the checkbox and the icon preview; it is turned back into
 * JSON on state save. onCreateDialog reads the model from the arguments on first creation and from
 * saved state afterwards, both under "args-yaml-model". The public view fields are set in
 * onCreateDialog and read again in onSaveInstanceState. An icon picked in the child icon dialog
 * comes back through onIconSelected.
 */
package org.eu.thedoc.valbenex.common.dialog.britetec;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import app.ui.base.BaseDialogFragment;

import constants.Symbols;

import dialogs.ToggleListener;
import dialogs.YamlCheckedListener;
import dialogs.YamlEditShowListener;

import iconfont.FontTag;


import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class YamlAttributeEditDialog extends CompositionDialogFragment<YamlAttributeEditDialog.OnAttributeSavedListener> implements IconDialogFragment.IconPickListener {

    public YamlAttributeModel yamlModel;
    public TextInputEditText nameInput;
    public TextInputEditText propertyInput;
    public TextInputLayout propertyLayout;
    public ChipGroup symbolChipGroup;
    public MaterialCheckBox symbolsCheckBox;
    public AppCompatImageView iconImageView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String jsonString;
        final Gson jsonMapper = new Gson();
        // On recreation the saved state is used instead of the arguments, so edits captured in
        // onSaveInstanceState take precedence over the original model.
        if (savedInstanceState == null) {
            jsonString = requireArguments().getString("args-yaml-model");
        } else {
            jsonString = savedInstanceState.getString("args-yaml-model");
        }
        yamlModel = jsonMapper.fromJson(jsonString, YamlAttributeModel.class);
        final LayoutInflater layoutInflater = getComposition().getLayoutInflater();
        final View yamlPropertyView = layoutInflater.inflate(R.layout.dialog_yaml_attribute, null);
        final MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
        final String title = getString(R.string.action_edit);
        dialog.setTitle(title);
        dialog.setView(yamlPropertyView);

        dialog.setPositiveButton(getString(R.string.action_save), null);
        /*
            Text Inputs
         */
        nameInput = yamlPropertyView.findViewById(R.id.dialog_yaml_attribute_text_input_edit_text_name);
        nameInput.setText(yamlModel.key);
        propertyInput = yamlPropertyView.findViewById(R.id.dialog_yaml_attribute_text_input_edit_text_property);
        propertyInput.setText(yamlModel.description);
        propertyLayout = yamlPropertyView.findViewById(R.id.dialog_yaml_attribute_text_input_layout_property);
        symbolChipGroup = yamlPropertyView.findViewById(R.id.dialog_yaml_attribute_chip_group_symbols);
        // The chip group starts hidden, and its chips are built below whether or not it is shown.
        symbolChipGroup.setVisibility(View.GONE);
        // Symbol chips, the current value is checked
        final String selectedSymbol = yamlModel.value;
        // Chips are made for the first six entries of Symbols.VALUES, and YamlCheckedListener
        // binds each chip to its own symbol.
        for (int i = 0; i < 6; i++) {
            final String symbol = Symbols.VALUES[i];
            final String chipText = "" + symbol;
            // model.value must be non-null, because equals is called on it here and isEmpty is
            // called on it below.
            final boolean checked = selectedSymbol.equals(symbol);
            final YamlCheckedListener checkedListener = new YamlCheckedListener(this, symbol);
            final Chip chip = (Chip) LayoutInflater.from(requireContext()).inflate(R.layout.chip_filter, null);
            chip.setText(chipText);
            chip.setChecked(checked);
            chip.setOnCheckedChangeListener(checkedListener);
            symbolChipGroup.addView(chip);
        }

        symbolsCheckBox = yamlPropertyView.findViewById(R.id.dialog_yaml_attribute_checkbox);
        // The listener is attached before setChecked, so ToggleListener receives the initial state
        // whenever setChecked changes the box.
        symbolsCheckBox.setOnCheckedChangeListener(new ToggleListener(this, 0));
        // The box starts checked exactly when the model has a non-empty value.
        final boolean checkStatus = !yamlModel.value.isEmpty();
        symbolsCheckBox.setChecked(checkStatus);

        iconImageView = yamlPropertyView.findViewById(R.id.dialog_yaml_attribute_image_view);
        yamlModel.loadIcon(requireContext(), iconImageView);
        // onIconSelected matches this request key and ignores results that come back under any
        // other key.
        iconImageView.setOnClickListener(v -> DialogLauncher.showIconDialog(getChildFragmentManager(), "args-icon-select"));
        final AlertDialog alertDialog = dialog.create();
        BaseDialogFragment.setAdjustResize(alertDialog);

        alertDialog.setOnShowListener(new YamlEditShowListener(this));
        return alertDialog;
    }

    @Override
    public void onIconSelected(String requestKey, FontTag result) {
        if (requestKey.equals("args-icon-select")) {
            // The FontTag value is cast to String and stored as the icon, and the preview is then
            // redrawn from the model.
            yamlModel.icon = (String) result.value;
            yamlModel.loadIcon(requireContext(), iconImageView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Typed text is copied into the model before it is serialized, so a recreated dialog
        // reopens with the edits. The picked icon is already stored in the model.
        yamlModel.key = nameInput.getText().toString();
        yamlModel.description = propertyInput.getText().toString();
        outState.putString("args-yaml-model", new Gson().toJson(yamlModel));
        super.onSaveInstanceState(outState);
    }

    /**
     * Handler for save property events
     */
    public interface OnAttributeSavedListener {
        void onAttributeSaved(final YamlAttributeModel yamlAttributeModel);
    }

}
