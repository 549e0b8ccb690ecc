/*
 * When the substitution dialog is shown, the keyboard opens on the path field. The positive button
 * is also replaced, so the dialog stays open until a non-blank path is given. It then passes the
 * path and folder text to the dialog's listener and dismisses.
 */
package bibtex.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexSubstitutionDialogFragment;

import app.markdown.editor.AndroidUtils;

import app.markdown.editor.EditorTextUtils;
import org.eu.thedoc.valbenex.R;

public final class BibTexSubstitutionShowListener implements DialogInterface.OnShowListener {
	public final BibTexSubstitutionDialogFragment dialog;

	public BibTexSubstitutionShowListener(BibTexSubstitutionDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AndroidUtils.showKeyboard(this.dialog.pathField);
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(v -> {
					BibTexSubstitutionDialogFragment fragment = this.dialog;
					// A blank path sets an error on the field and stores nothing. The folder may be
					// empty.
					if (EditorTextUtils.isBlank(fragment.pathField.getText().toString())) {
						fragment.pathField.setError(fragment.getString(R.string.dialog_path_substitution_path_error));
						return;
					}
					// Both values are passed as typed, without trimming. Dismissal happens only
					// after the listener returns.
					fragment.listener.onSubstitutionChosen(fragment.pathField.getText().toString(),
							fragment.folderField.getText().toString());
					fragment.dismiss();
				});
	}
}
