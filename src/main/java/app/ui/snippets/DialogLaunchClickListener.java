package app.ui.snippets;

import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.EditorStyleButtonEditDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.WebdavDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;

/**
 * Click listener shared by several dialogs and screens; {@link #action} picks the owner it
 * works for.
 */
public final class DialogLaunchClickListener implements View.OnClickListener {
	public final int action;
	public final Object payload;

	public DialogLaunchClickListener(Object payload, int action) {
		this.action = action;
		this.payload = payload;
	}

	@Override
	public void onClick(View view) {
		int action = this.action;
		Object payload = this.payload;
		// The action decides how the payload is cast. A payload of another type throws
		// ClassCastException; any action other than 0 to 3 does nothing.
		switch (action) {
			case 0: {  // TextSnippetsDialogFragment — open snippet edit dialog with new model
				TextSnippetsDialogFragment context = (TextSnippetsDialogFragment) payload;
				// A newly constructed model is launched, so the edit dialog starts from a fresh
				// snippet rather than an existing one.
				StringPairModel snippet = new StringPairModel();
				DialogLauncher.showSnippetDialog(context.getChildFragmentManager(), snippet);
				break;
			}
			case 1: {  // EditorStyleButtonEditDialogFragment — open icon picker
				EditorStyleButtonEditDialogFragment fragment = (EditorStyleButtonEditDialogFragment) payload;
				DialogLauncher.showIconDialog(fragment.getChildFragmentManager(), "args-icon-select");
				break;
			}
			case 2: {  // NoteBottomSheetDialogFragment — hand the note to the listener and close
				NoteBottomSheetDialogFragment context = (NoteBottomSheetDialogFragment) payload;
				context.listener.onShare(context.note);
				// The note is reported to the listener before the sheet closes.
				context.dismiss();
				break;
			}
			case 3: {  // WebdavDialogFragment — check the connection
				((WebdavDialogFragment) payload).performAction("req-code-check-connection");
				break;
			}
		}
	}
}
