package bibtex.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexSubstitutionDialogFragment;

import app.markdown.editor.AndroidUtils;

import clicklisteners.JunkCleanerClickListener;

public final class BibTexSubstitutionShowListener implements DialogInterface.OnShowListener {
	public final BibTexSubstitutionDialogFragment dialog;

	public BibTexSubstitutionShowListener(BibTexSubstitutionDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AndroidUtils.showKeyboard(this.dialog.pathField);
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new JunkCleanerClickListener(this.dialog, 2));
	}
}
