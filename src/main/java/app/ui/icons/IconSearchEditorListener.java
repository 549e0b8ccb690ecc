/*
 * Handles the search field's editor action. On IME_ACTION_DONE the first icon in the adapter's
 * current list is reported to the dialog fragment's listener under its "args-req-code" argument,
 * and the dialog closes; when the list is empty the field is cleared instead.
 */
package app.ui.icons;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.ListAdapter;

import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.icons.screens.IconAdapter;

import iconfont.FontTag;

/**
 * Editor action listener of the icon search field: on "done" it selects the first listed icon,
 * or clears the field when the list is empty.
 */
public final class IconSearchEditorListener implements TextView.OnEditorActionListener {
	public final IconDialogFragment fragment;
	public final IconAdapter adapter;
	public final DialogInterface dialog;
	public final AppCompatEditText searchField;

	public IconSearchEditorListener(IconDialogFragment fragment, IconAdapter adapter, DialogInterface dialog,
			AppCompatEditText searchField) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.dialog = dialog;
		this.searchField = searchField;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		if (i == EditorInfo.IME_ACTION_DONE) {
			ListAdapter listAdapter = adapter;
			// An empty list gives null, which leads to the clearing branch; with a list of three
			// names the one at index 0 is chosen.
			String matchedIcon = listAdapter.getCurrentList().isEmpty() ? null : (String) listAdapter.getCurrentList().get(0);
			if (matchedIcon != null) {
				fragment.listener.onIconSelected(fragment.requireArguments().getString("args-req-code"), new FontTag(matchedIcon));
				dialog.dismiss();
			} else {
				searchField.setText("");
			}
			// Returning true consumes the done action whichever branch ran; any other action
			// returns false and is left to the default handling.
			return true;
		}
		return false;
	}
}
