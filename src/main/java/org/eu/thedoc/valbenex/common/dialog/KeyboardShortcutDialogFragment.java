/*
 * Edits one keyboard shortcut held in a KeyModel: rank carries the modifier bits and version the
 * key code. The model is read as JSON under "args-key-shortcut" from saved state, else from the
 * arguments, and written back the same way on save. Its bits set three modifier chips, and its
 * code selects an entry in a spinner of key names from KeyCodeNames. Spinner picks write the code
 * straight into version, while applyModifiers rebuilds rank from the chips. The chip listeners and
 * the OK button's MultiActionClickListener each hold this fragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatSpinner;

import app.dialog.MultiActionClickListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import app.ui.savedsearch.FilterToggleListener;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.KeyCodeNames;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class KeyboardShortcutDialogFragment extends
	CompositionDialogFragment<KeyboardShortcutDialogFragment.ShortcutListener> {

  public Chip shiftChip;
  public AppCompatSpinner keySpinner;
  public KeyModel key;
  public Chip ctrlChip;
  public Chip altChip;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {

	var mapper = new Gson();
	var data = savedInstanceState != null ? savedInstanceState : requireArguments();
	key = mapper.fromJson(data.getString("args-key-shortcut"), KeyModel.class);

	var context = requireContext();
	var dialogBuilder = new MaterialAlertDialogBuilder(context);

	dialogBuilder.setTitle(key.name);

	LayoutInflater inflater = getComposition().getLayoutInflater();
	var layout = R.layout.dialog_keyboard_shortcut;
	var dialogView = inflater.inflate(layout, null);
	dialogBuilder.setView(dialogView);

	ChipGroup modifierOptions = dialogView.findViewById(R.id.chipGroup);

	ctrlChip = modifierOptions.findViewById(R.id.chipControl);
	// Each chip is checked when its bit is set in rank. For example, rank META_CTRL_ON |
	// META_SHIFT_ON checks Ctrl and Shift and leaves Alt off.
	ctrlChip.setChecked((key.rank & KeyEvent.META_CTRL_ON) != 0);
	ctrlChip.setOnCheckedChangeListener(new KeyboardShortcutCheckedListener(this));

	altChip = modifierOptions.findViewById(R.id.chipAlt);
	altChip.setChecked((key.rank & KeyEvent.META_ALT_ON) != 0);
	altChip.setOnCheckedChangeListener(new ShortcutToggleListener(this));

	shiftChip = modifierOptions.findViewById(R.id.chipShift);
	shiftChip.setChecked((key.rank & KeyEvent.META_SHIFT_ON) != 0);
	shiftChip.setOnCheckedChangeListener(new FilterToggleListener(this, 1));

	keySpinner = dialogView.findViewById(R.id.spinnerKeyCode);

	var map = KeyCodeNames.keyCodeByName;

	// The static key-code tables are built lazily the first time they are found empty.
	if (map.isEmpty()) {
	  KeyCodeNames.buildKeyCodeMaps();
	}
	// Spinner positions follow this list, in the map's key order, so names.get(pos) and
	// names.indexOf(name) convert between position and name.
	var names = new ArrayList<>(map.keySet());

	var namesByCode = KeyCodeNames.nameByKeyCode;

	if (namesByCode.isEmpty()) {
	  KeyCodeNames.buildKeyCodeMaps();
	}

	// Name of the current key code; a code with no entry gives null.
	var keyName = namesByCode.get(key.version);

	var adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item,
		names);
	keySpinner.setAdapter(adapter);

	// A blank name leaves the spinner at its default position.
	if (!EditorTextUtils.isBlank(keyName)) {
	  int indexOfChoice = names.indexOf(keyName);
	  keySpinner.setSelection(indexOfChoice);
	}

	// A Spinner also reports its shown selection after layout, not just user picks, so version is
	// set from the displayed item even if the user never touches it.
	keySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	  @Override
	  public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
		var codes = KeyCodeNames.keyCodeByName;
		if (codes.isEmpty()) {
		  KeyCodeNames.buildKeyCodeMaps();
		}
		// Converts name to code through keyCodeByName; unboxing throws if the name has no entry.
		int value = codes.get(names.get(pos)).intValue();
		key.version = value;
	  }

	  @Override
	  public void onNothingSelected(AdapterView<?> adapterView) {
	  }
	});

	Button okBtn = dialogView.findViewById(R.id.buttonOk);

	okBtn.setOnClickListener(new MultiActionClickListener(this, 1));

	var builder = dialogBuilder.create();
	return builder;
  }

  /**
   * Rebuilds rank from scratch out of the three chips, so unchecking a chip clears its bit. Ctrl
   * and Shift checked gives META_CTRL_ON | META_SHIFT_ON = 0x1000 | 0x1 = 0x1001; no chips checked
   * gives 0.
   */
  public final void applyModifiers() {
	var ctrl = ctrlChip.isChecked();
	var alt = altChip.isChecked();
	var shift = shiftChip.isChecked();
	var rank = 0;
	rank = ctrl ? KeyEvent.META_CTRL_ON : 0;
	rank = rank | (alt ? KeyEvent.META_ALT_ON : 0);
	rank = rank | (shift ? KeyEvent.META_SHIFT_ON : 0);
	key.rank = rank;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
	// Stores the model with the rank and version last written, so a recreated dialog shows the
	// same edits.
	outState.putString("args-key-shortcut", new Gson().toJson(key));
	super.onSaveInstanceState(outState);
  }

  public interface ShortcutListener {
	void onShortcutChanged(KeyModel key);
  }
}
