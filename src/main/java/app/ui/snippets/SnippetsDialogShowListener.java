package app.ui.snippets;

import android.content.DialogInterface;

import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;

/**
 * Show listener of the snippets dialog: the positive button opens the editor for a new snippet.
 */
public final class SnippetsDialogShowListener implements DialogInterface.OnShowListener {
	public final TextSnippetsDialogFragment fragment;
	public final androidx.appcompat.app.AlertDialog alertDialog;

	public SnippetsDialogShowListener(TextSnippetsDialogFragment fragment, androidx.appcompat.app.AlertDialog alertDialog) {
		this.fragment = fragment;
		this.alertDialog = alertDialog;
	}

	/**
	 * Action 0 of DialogLaunchClickListener opens the edit dialog with a newly created snippet
	 * model while this dialog stays open.
	 */
	@Override
	public void onShow(DialogInterface dialog) {
// Set positive button listener here to prevent auto-dismiss
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(
						new DialogLaunchClickListener(fragment, 0)
				);
	}
}
