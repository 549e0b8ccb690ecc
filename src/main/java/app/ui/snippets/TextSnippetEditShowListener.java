package app.ui.snippets;

import android.content.DialogInterface;
import android.widget.EditText;

import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetEditDialogFragment;

import app.markdown.editor.AndroidUtils;
import app.notes.ui.ActionClickListener;

/**
 * Show listener of the snippet edit dialog: puts the cursor at the end of the expander field,
 * opens the keyboard and wires the positive (save) and negative (show) buttons.
 */
public final class TextSnippetEditShowListener implements DialogInterface.OnShowListener {
	public final TextSnippetEditDialogFragment fragment;

	public TextSnippetEditShowListener(TextSnippetEditDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		EditText expanderInput = fragment.expanderInput;
		// The caret goes after the existing text, so editing a snippet continues at its end.
		expanderInput.setSelection(expanderInput.getText().length());
		AndroidUtils.showKeyboard(fragment.expanderInput);

// Add the click listener here to prevent auto-dismissal
		androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialogInterface;
		// The save listener receives the dialog so it can close it only after the expander passes
		// validation.
		d.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(
						new SnippetSaveClickListener(fragment, dialogInterface)
				);

		d.getButton(DialogInterface.BUTTON_NEGATIVE)
				.setOnClickListener(
						new ActionClickListener(fragment, 1));
	}
}
