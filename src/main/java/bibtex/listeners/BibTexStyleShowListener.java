package bibtex.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.ClickAction;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.valbenex.R;

import app.listeners2.ClickHandler;

public final class BibTexStyleShowListener implements DialogInterface.OnShowListener {
	public final BibTexStyleDialogFragment dialog;

	public BibTexStyleShowListener(BibTexStyleDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		this.dialog.showInfoMessage(this.dialog.getString(R.string.dialog_style_long_press_hint));
		AlertDialog alertDialog = (AlertDialog) dialog;
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				v -> this.dialog.intentResultHandler.pickContent(987, false, "*/*"));
		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
				new ClickAction(this.dialog, 2));
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
				new ClickHandler(this.dialog, 4));
	}
}
