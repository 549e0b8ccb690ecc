/*
 * Handles the snippets dialog's popup menu by item id. Import asks the composition's file picker
 * for a JSON file with request code 117. Export hands a SnippetActionTask with mode 0 to the
 * export manager's executor. Reset shows a confirmation dialog whose confirm is handled by
 * SnippetsConfirmListener.
 */
package app.ui.snippets;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import org.eu.thedoc.valbenex.utils.tasks.snippets.ExportSnippetsManager;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetActionTask;

/**
 * Popup menu handler for the snippets dialog: backup import, backup export, and reset.
 */
public final class SnippetsMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	public final TextSnippetsDialogFragment fragment;

	public SnippetsMenuClickListener(TextSnippetsDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_text_snippets_backup_import) {
			fragment.getComposition().getFilePicker()
					.pickJson(117, false);
		} else if (id == R.id.menu_text_snippets_backup_export) {
			ExportSnippetsManager exportManager = fragment.getComposition().getTasks().snippetTasks.exportManager;
			Context context = fragment.requireContext();
			TextSnippetDao dao = fragment.getComposition().getDatabases().getMetaDatabase().getTextSnippetDao();
			// The manager, the snippet DAO and the context are read here on the calling thread
			// before the task is handed to the executor.
			exportManager.executor.execute(new SnippetActionTask(exportManager, dao, context, 0));
		} else if (id == R.id.menu_text_snippets_reset) {
			fragment.getComposition().fragmentComponents.getDialog().showAlertDialog(
					fragment.requireContext(),
					fragment.getString(R.string.dialog_title_confirm),
					fragment.getString(R.string.dialog_text_snippets_reset_confirmation_message),
					fragment.getString(R.string.action_reset),
					fragment.getString(R.string.dialog_btn_cancel),
					new SnippetsConfirmListener(fragment)
			);
		}
		// Every item is reported as handled, including ids that match none of the three branches.
		return true;
	}
}
