/*
 * Shows an add-or-edit dialog for a ButtonModel that carries a title, a start and an end style
 * string, and an icon. The model travels as JSON under "args-btn-model". onCreateDialog reads it
 * from saved state when present, else from the arguments, then fills the three inputs and the icon
 * preview. onSaveInstanceState copies the edited inputs back into the model before storing it
 * again. Icon results arrive through onIconSelected. The created dialog is handed to
 * EditDialogShowListener along with this fragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.base.BaseDialogFragment;
import app.drawables.TextIconDrawable;
import iconfont.FontTag;
import app.ui.snippets.DialogLaunchClickListener;
import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class EditorStyleButtonEditDialogFragment extends
	CompositionDialogFragment<EditorStyleButtonEditDialogFragment.ButtonEditListener> implements
	IconDialogFragment.IconPickListener {

  public AppCompatImageView iconView;
  /**
   * Working copy of the model. It is assigned only in onCreateDialog and afterwards changed in
   * place by icon picks and by onSaveInstanceState.
   */
  public ButtonModel buttonModel;
  public AppCompatEditText titleInput;
  public AppCompatEditText startInput;
  public AppCompatEditText endInput;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {

	Gson mapper = new Gson();

	// Saved state wins over the arguments, so a recreated dialog shows the model as edited rather
	// than the one first passed in.
	var data = savedInstanceState != null ? savedInstanceState : requireArguments();
	buttonModel = mapper.fromJson(data.getString("args-btn-model"), ButtonModel.class);

	var ctx = requireContext();
	var dialog = new MaterialAlertDialogBuilder(ctx);

	// A null title marks a new button. A model parsed without a title gets the action_add caption;
	// any other gets action_edit.
	var titleText = getString(
		buttonModel.title == null ? R.string.action_add : R.string.action_edit);
	dialog.setTitle(titleText);

	var layout = R.layout.dialog_editor_style_button_edit;
	var inflater = getComposition().getLayoutInflater();
	var editTextLayout = inflater.inflate(layout, null);

	dialog.setView(editTextLayout);

	titleInput = editTextLayout.findViewById(R.id.dialog_editor_style_button_edit_text_title);
	titleInput.setText(buttonModel.title);

	startInput = editTextLayout.findViewById(R.id.dialog_editor_style_button_edit_text_style_start);
	// The start field maps to subtitle and the end field to hint; onSaveInstanceState reads them
	// back in the same pairing.
	startInput.setText(buttonModel.subtitle);

	endInput = editTextLayout.findViewById(R.id.dialog_editor_style_button_edit_text_style_end);
	endInput.setText(buttonModel.hint);

	iconView = editTextLayout.findViewById(R.id.dialog_editor_style_button_edit_text_image_view);
	iconView.setImageDrawable(
		new TextIconDrawable(getContext(), new FontTag(buttonModel.iconPath)));

	// Tapping the preview goes through DialogLaunchClickListener, which is given this fragment and
	// the code 1.
	iconView.setOnClickListener(new DialogLaunchClickListener(this, 1));

	// No listener is bound here. On its own, AlertDialog would only dismiss on this button; the
	// shown dialog is given to EditDialogShowListener below.
	dialog.setPositiveButton(R.string.action_save, null);

	AlertDialog editStyleDialog = dialog.create();
	BaseDialogFragment.setAdjustResize(editStyleDialog);
	editStyleDialog.setOnShowListener(new EditDialogShowListener(this));

	return editStyleDialog;
  }

  @Override
  public final void onIconSelected(String from, FontTag fontTag) {
	// Only results tagged "args-icon-select" are taken; other tags leave the model and preview
	// unchanged. The tag value is cast to String, so a non-String value throws ClassCastException.
	if (from.equals("args-icon-select")) {
	  buttonModel.iconPath = (String) fontTag.value;
	  iconView.setImageDrawable(new TextIconDrawable(getContext(),
		  new FontTag(buttonModel.iconPath)));
	}
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
	// The live input text must go into the model first, because the JSON written below is what
	// onCreateDialog reads back on recreation.
	buttonModel.title = titleInput.getText().toString();
	buttonModel.hint = endInput.getText().toString();
	buttonModel.subtitle = startInput.getText().toString();
	outState.putString("args-btn-model", new Gson().toJson(buttonModel));
	super.onSaveInstanceState(outState);
  }

  public interface ButtonEditListener {
	void onButtonModelChanged(ButtonModel buttonModel);
  }
}
