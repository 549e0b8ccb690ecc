/*
 * Handles back-key presses on the citations dialog so that back first undoes the search state
 * before it can close the dialog.
 */
package bibtex.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.eu.thedoc.bibtex.screens.dialogs.CitationsDialogFragment;

public final class CitationsKeyListener implements DialogInterface.OnKeyListener {
	public final CitationsDialogFragment dialog;

	public CitationsKeyListener(CitationsDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface face, int keyCode, KeyEvent event) {
		// back first clears the search text, then the search type
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (!dialog.criteria.isEmpty()) {
				dialog.searchField.setText("");
				// Returning true consumes the back press, so the dialog stays open. When both
				// criteria and type are already empty, false is returned and the dialog handles
				// back as usual.
				return true;
			} else if (!dialog.citationType.isEmpty()) {
				dialog.citationType = "";
				// The type is cleared first, and then the search is rerun with the current
				// criteria and no type.
				dialog.citationSearch.search(dialog.criteria, "");
				return true;
			}
		}
		return false;
	}
}
