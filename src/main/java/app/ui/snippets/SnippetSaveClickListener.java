package app.ui.snippets;

import android.content.DialogInterface;
import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetEditDialogFragment;

import io.ValidationUtils;

/**
 * Save button of the snippet edit dialog: rejects an empty expander, otherwise stores both
 * fields in the snippet, hands it to the listener and closes the dialog.
 */
public final class SnippetSaveClickListener implements View.OnClickListener {
	public final TextSnippetEditDialogFragment fragment;
	public final DialogInterface dialog;

	public SnippetSaveClickListener(TextSnippetEditDialogFragment fragment, DialogInterface dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Only the expander is required; an empty expansion is saved as is. On error the dialog
		// stays open.
		if (ValidationUtils.isEmpty(fragment.expanderInput)) {
			fragment.expanderInput.setError("Can't be empty");
			fragment.expanderInput.requestFocus();
			return;
		}

		// Both fields are written into the fragment's own snippet object before it is handed on.
		fragment.snippet.second = fragment.expansionInput.getText().toString();
		fragment.snippet.first = fragment.expanderInput.getText().toString();
		fragment.listener.onSnippetEdited(fragment.snippet);
		dialog.dismiss();
	}
}
