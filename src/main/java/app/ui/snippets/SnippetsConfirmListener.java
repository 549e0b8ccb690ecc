/*
 * Starts a snippet reset once the confirmation dialog reports a confirm. It reads the reset
 * manager and the text snippet DAO from the fragment's composition and hands a ResetSnippetsTask
 * built from both to the manager's executor.
 */
package app.ui.snippets;

import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.ResetSnippetsTask;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetResetManager;

/**
 * Runs the snippet reset once the user confirms it.
 */
public final class SnippetsConfirmListener implements ConfirmationDialogFragment.ConfirmationListener {
	public final TextSnippetsDialogFragment fragment;

	public SnippetsConfirmListener(TextSnippetsDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirmed(int code) {
		CompositionDialogFragment fragment = this.fragment;
		SnippetResetManager resetManager = fragment.getComposition().getTasks().snippetTasks.resetManager;
		TextSnippetDao dao = fragment.getComposition().getDatabases().getMetaDatabase().getTextSnippetDao();
		resetManager.executor.execute(new ResetSnippetsTask(resetManager, dao));
	}
}
