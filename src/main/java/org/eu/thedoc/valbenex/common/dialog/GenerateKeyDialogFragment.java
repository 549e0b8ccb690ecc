/*
 * Builds a dialog for naming a new key and choosing its type from a chip group. The title field is
 * restricted by a PatternInputFilter. The title field, its layout, the chip group and the request
 * code from "args-req-code" go to KeyGenerateShowListener once the dialog shows.
 * GenerateKeyListener takes a request string alongside the title and the generated key.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class GenerateKeyDialogFragment extends CompositionDialogFragment<GenerateKeyDialogFragment.GenerateKeyListener> {

  public static final Pattern KEY_PATTERN = Pattern.compile("^[\\w-_@.]*$");

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {

	var arguments = requireArguments();
	var requestedCode = arguments.getString("args-req-code");

	var context = requireContext();
	var dialog = new MaterialAlertDialogBuilder(context);

	var layout = R.layout.dialog_generate_key;
	var runCode = getComposition().getLayoutInflater();
	var contentView = runCode.inflate(layout, null);

	dialog.setView(contentView);

	var keyFilter = new PatternInputFilter();
	TextInputEditText titleInput = contentView.findViewById(R.id.etKeyTitle);
	titleInput.setFilters(new InputFilter[]{keyFilter});
	titleInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

	TextInputLayout inputLayout = contentView.findViewById(R.id.til_key_title);

	ChipGroup chipBox = contentView.findViewById(R.id.keyTypeChipGroup);

	// No click action is bound here; the views needed to act on the button are handed to
	// KeyGenerateShowListener after creation.
	dialog.setPositiveButton(R.string.action_save, null);

	AlertDialog mainDialog = dialog.create();
	BaseDialogFragment.setAdjustResize(mainDialog);
	mainDialog.setOnShowListener(new KeyGenerateShowListener(
		this, titleInput, inputLayout, chipBox, requestedCode));

	return mainDialog;
  }

  public interface GenerateKeyListener {
	void onKeyGenerated(String title, String generatedKey, String request);
  }
}
