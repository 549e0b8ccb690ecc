/*
 * Handles two kinds of clicks, chosen by mode. Mode 0 passes a snippet row's model to the action
 * listener held in the TextSnippetsAdapter's extra field. Any other mode saves the editor style
 * button dialog. The context and payload are cast by mode, so a mismatch throws
 * ClassCastException.
 */
package app.ui.snippets;

import android.content.DialogInterface;
import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.EditorStyleButtonEditDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsAdapter;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;

import filterlist.ModelAdapter;

/**
 * Click listener shared by the snippet list rows and the editor style button dialog;
 * {@link #mode} picks the one it works for.
 */
public final class EditorStyleButtonClickListener implements View.OnClickListener {
	public final int mode;
	public final Object context;
	public final Object payload;

	public EditorStyleButtonClickListener(int mode, Object context, Object payload) {
		this.mode = mode;
		this.context = context;
		this.payload = payload;
	}

	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0: {  // TextSnippetsAdapter
				ModelAdapter adapter = (TextSnippetsAdapter) context;
				StringPairModel model = (StringPairModel) payload;
				((TextSnippetsAdapter.TextSnippetActionListener) adapter.extra).onSnippetClick(model);
				break;
			}
			default: {  // EditorStyleButtonEditDialogFragment
				EditorStyleButtonEditDialogFragment fragment = (EditorStyleButtonEditDialogFragment) context;
				DialogInterface dialog = (DialogInterface) payload;
				// An empty title marks the field with an empty error and focuses it, and the
				// dialog stays open. Otherwise the title, start and end fields are copied into the
				// button model before the listener is told and the dialog is dismissed.
				if (fragment.titleInput.getText().toString().isEmpty()) {
					fragment.titleInput.setError("");
					fragment.titleInput.requestFocus();
				} else {
					fragment.buttonModel.title = fragment.titleInput.getText().toString();
					fragment.buttonModel.subtitle = fragment.startInput.getText().toString();
					fragment.buttonModel.hint = fragment.endInput.getText().toString();
					fragment.listener.onButtonModelChanged(fragment.buttonModel);
					dialog.dismiss();
				}
				break;
			}
		}
	}
}
