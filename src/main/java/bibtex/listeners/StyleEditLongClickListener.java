/*
 * Opens an editor dialog on a style file when its row is long-pressed. The editor gets the style's
 * title and content and is hosted in the style dialog's child fragment manager.
 */
package bibtex.listeners;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;

import app.markdown.editor.AndroidUtils;
import storage.FileItem;

public final class StyleEditLongClickListener implements View.OnLongClickListener {
	public final FileItem style;
	public final BibTexStyleAdapter adapter;

	public StyleEditLongClickListener(BibTexStyleAdapter adapter, FileItem item) {
		this.adapter = adapter;
		this.style = item;
	}

	@Override
	public boolean onLongClick(View v) {
		// Using the style dialog's child fragment manager keeps the editor nested under that
		// dialog rather than the activity.
		FragmentManager fragmentManager = adapter.listener.outer.getChildFragmentManager();
		EditorDialogFragment fragment = EditorDialogFragment.newInstance(style.getTitle(), style.getContent(),
				false, false, false, 0, "req-code-style-edit");
		AndroidUtils.showDialogFragment(fragmentManager, fragment, "bibtex-style-edit-dialog");
		// Returning true consumes the long press, so the row's click handler does not also fire
		// and close the dialog.
		return true;
	}
}
