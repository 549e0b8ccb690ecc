/*
 * Item click handler for the note editor's insert menu. It dismisses the menu first and then
 * chooses an action by the clicked item's label. Most labels call one matching callback on each
 * listener registered in the fragment's listener set, while "Link" opens a link dialog.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.LinkDialogFragment;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

import app.markdown.editor.AndroidUtils;

public final class InsertMenuItemListener implements AdapterView.OnItemClickListener {

	public final NoteEditFragment noteFragment;

	public InsertMenuItemListener(NoteEditFragment noteFragment) {
		this.noteFragment = noteFragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		NoteEditFragment noteFragment = this.noteFragment;
		Set<Object> views = noteFragment.listeners;
		// The menu is closed before any action runs, including for labels that match no case.
		noteFragment.dismissMenu();
		// Matching uses the exact label text from the adapter, so a label that differs falls into
		// default and only closes the menu.
		String item = (String) adapterView.getAdapter().getItem(position);
		item.getClass();
		switch (item) {
			// Audio and drawing both go through onInsertFile and differ only by the "AUDIO" or
			// "DRAWING" type.
			case "Audio (Record)":
				// Iterates over an unmodifiable view of the listener set, so each registered
				// listener is called once per click.
				for (Iterator it = Collections.unmodifiableSet(views).iterator(); it.hasNext(); ) {
					((NoteEditFragment.Listener) it.next()).onInsertFile("AUDIO");
				}
				break;
			case "Select File From Storage":
				for (Iterator it = Collections.unmodifiableSet(views).iterator(); it.hasNext(); ) {
					((NoteEditFragment.Listener) it.next()).onInsertImage();
				}
				break;
			case "Link": {
				DialogLauncher dialogLauncher = noteFragment.dialogLauncher;
				FragmentManager fragmentManager = noteFragment.fragmentManager;
				// Throws NullPointerException when the fragment has no dialog launcher.
				dialogLauncher.getClass();
				LinkDialogFragment linkDialogFragment = new LinkDialogFragment();
				Bundle bundle = new Bundle();
				// Empty link and description arguments open the dialog with blank fields.
				bundle.putString("args-link", "");
				bundle.putString("args-desc", "");
				linkDialogFragment.setArguments(bundle);
				AndroidUtils.showDialogFragment(fragmentManager, linkDialogFragment, "link-dialog");
				return;
			}
			case "Select File From Gallery":
				for (Iterator it = Collections.unmodifiableSet(views).iterator(); it.hasNext(); ) {
					((NoteEditFragment.Listener) it.next()).onShowGallery();
				}
				break;
			case "Drawing (Doodle)":
				for (Iterator it = Collections.unmodifiableSet(views).iterator(); it.hasNext(); ) {
					((NoteEditFragment.Listener) it.next()).onInsertFile("DRAWING");
				}
				break;
			case "Image (Camera)":
				for (Iterator it = Collections.unmodifiableSet(views).iterator(); it.hasNext(); ) {
					((NoteEditFragment.Listener) it.next()).onCaptureImage();
				}
				break;
			default:
				break;
		}
	}
}
