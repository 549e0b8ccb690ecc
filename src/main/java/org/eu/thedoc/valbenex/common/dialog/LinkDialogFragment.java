/*
 * Asks for a link and its description, for a LinkListener whose callback also carries paste-as-is
 * and download flags. Both values come from saved state when present, else from the arguments,
 * under "args-link" and "args-desc". onSaveInstanceState writes the current field text back under
 * the same keys. The two fields are built in code inside a vertical layout. The three buttons are
 * created without listeners, and the dialog is handed to LinkDialogShowListener with this
 * fragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;


import app.ui.base.BaseDialogFragment;
import app.markdown.editor.DensityUtils;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class LinkDialogFragment extends CompositionDialogFragment<LinkDialogFragment.LinkListener> {

  public EditText linkInput;
  public EditText descInput;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {

	// When restoring, both values come from saved state, so text typed before recreation replaces
	// the original arguments.
	var link = savedInstanceState != null ? savedInstanceState.getString("args-link")
		: requireArguments().getString("args-link");
	var desc = savedInstanceState != null ? savedInstanceState.getString("args-desc")
		: requireArguments().getString("args-desc");

	var dialog = new MaterialAlertDialogBuilder(requireContext());

	dialog.setTitle(R.string.dialog_link_title);

	this.descInput = new EditText(requireContext());
	descInput.setHint(R.string.dialog_link_hint_description);
	descInput.setSingleLine();
	descInput.setText(desc);

	// Added below the description, this is the last input, so it gets the Done action.
	this.linkInput = new EditText(requireContext());
	linkInput.setHint(R.string.dialog_link_hint_link);
	linkInput.setSingleLine();
	linkInput.setText(link);
	linkInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

	var layout = new LinearLayout(requireContext());
	layout.setOrientation(LinearLayout.VERTICAL);
	var params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	DensityUtils.setMargins(getContext(), params, 8, 0);
	linkInput.setLayoutParams(params);
	descInput.setLayoutParams(params);
	layout.addView(descInput);
	layout.addView(linkInput);
	dialog.setView(layout);

	var downloadString = R.string.dialog_link_button_download;
	var pasteAsIsString = R.string.dialog_link_button_paste_as_is;

	// Each of the three buttons gets a null listener; on its own, AlertDialog would simply dismiss
	// when any of them is pressed.
	dialog.setPositiveButton(R.string.dialog_link_button_ok, null);
	dialog.setNegativeButton(pasteAsIsString, null);
	dialog.setNeutralButton(downloadString, null);

	var linkDialog = dialog.create();
	BaseDialogFragment.setAdjustResize(linkDialog);
	linkDialog.setOnShowListener(new LinkDialogShowListener(this));

	return linkDialog;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
	// Saves the live field text so the restore path in onCreateDialog shows the user's edits.
	outState.putString("args-link", linkInput.getText().toString());
	outState.putString("args-desc", descInput.getText().toString());
	super.onSaveInstanceState(outState);
  }

  public interface LinkListener {
	void onLinkSaved(String description, String link, boolean pasteAsIs, boolean download);
  }
}
