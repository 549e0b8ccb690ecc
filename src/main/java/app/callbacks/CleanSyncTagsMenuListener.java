/*
 * Popup menu handler that clears sync conflict markers from the note editor by keeping one side.
 * The clicked item is matched by its title against two resource strings. The result of
 * removeRegexes decides which snackbar appears, and a non-blank result comes with an undo action
 * that calls setContent with it.
 */
package app.callbacks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

import app.markdown.editor.EditorTextUtils;

public final class CleanSyncTagsMenuListener implements PopupMenu.OnMenuItemClickListener {

	public final NoteEditFragment noteFragment;

	public CleanSyncTagsMenuListener(NoteEditFragment noteFragment) {
		this.noteFragment = noteFragment;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		String text = item.getTitle().toString();
		NoteEditFragment noteFragment = this.noteFragment;
		if (text.equals(noteFragment.getString(R.string.note_fragment_editor_button_clean_sync_tags_keep_new_changes))) {
			// The first pattern matches a whole line starting with "<< OLD" together with its line
			// break, if there is one. The second matches only the ">> NEW >> " prefix at the start
			// of a line, so that line's text stays.
			text = noteFragment.editor.removeRegexes("(?m)^(<< OLD.*)$(\\n|)", "(?m)^>> NEW >> ");
		} else if (text.equals(noteFragment.getString(R.string.note_fragment_editor_button_clean_sync_tags_keep_old_changes))) {
			text = noteFragment.editor.removeRegexes("(?m)^(>> NEW.*)$(\\n|)", "(?m)^<< OLD << ");
		} else {
			// Any other title is reported as not handled.
			return false;
		}
		// A blank result from removeRegexes shows the no-tags message with no undo action.
		if (EditorTextUtils.isBlank(text)) {
			Snackbar.make(noteFragment.editor, noteFragment.getString(R.string.note_fragment_editor_button_clean_sync_tags_message_no_tags_found), -1).show();
		} else {
			String message = noteFragment.getString(R.string.note_fragment_editor_button_clean_sync_tags_message_success);
			// lets the user restore the text that was removed
			String before = text;
			Snackbar snackbar = Snackbar.make(noteFragment.editor, message, -1);
			snackbar.setAction(R.string.action_undo, view -> noteFragment.setContent(before));
			snackbar.show();
		}
		return true;
	}
}
