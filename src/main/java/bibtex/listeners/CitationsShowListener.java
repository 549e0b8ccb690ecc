/*
 * When the citations dialog is shown, the keyboard opens on the search field.
 */
package bibtex.listeners;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import org.eu.thedoc.bibtex.screens.dialogs.CitationsDialogFragment;

import app.markdown.editor.AndroidUtils;

public final class CitationsShowListener implements DialogInterface.OnShowListener {
	public final CitationsDialogFragment dialog;

	public CitationsShowListener(CitationsDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AndroidUtils.showKeyboard(this.dialog.searchField);
		TextInputEditText searchField = this.dialog.searchField;
		// Moving the caret to the end lets typing extend any criteria already in the field.
		searchField.setSelection(searchField.getText().length());
	}
}
