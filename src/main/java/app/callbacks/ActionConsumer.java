/*
 * Single Consumer whose behavior depends on kind, which decides how target and the accepted object
 * are cast. Kind 0 opens the share-note dialog for a note fragment's current note and a link
 * string. Kind 1 runs a modifier set over a config. Any other kind schedules the sentence
 * highlight of a SentenceEditText.
 */
package app.callbacks;

import android.text.Editable;

import androidx.fragment.app.FragmentManager;

import java.util.Iterator;
import java.util.function.Consumer;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

import config.Config;
import config.ConfigModifier;
import editing.SentenceEditText;
import modifiers.ConfigModifierSet;
import app.markdown.editor.AndroidUtils;

public final class ActionConsumer implements Consumer {

	public final int kind;

	public final Object target;

	public ActionConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object obj) {
		// Passing the wrong target or argument type for the chosen kind fails with
		// ClassCastException.
		switch (kind) {
			case 0:
				NoteEditFragment noteFragment = (NoteEditFragment) target;
				String link = (String) obj;
				DialogLauncher dialogLauncher = noteFragment.dialogLauncher;
				FragmentManager fragmentManager = noteFragment.fragmentManager;
				RepositoryModel repositoryModel = noteFragment.repository;
				Note note = noteFragment.currentNote;
				// Throws NullPointerException if dialogLauncher is null, although the static call below
				// does not use it.
				dialogLauncher.getClass();
				DialogLauncher.showShareNoteDialog(fragmentManager, repositoryModel, note, link);
				return;
			case 1:
				ConfigModifierSet modifierSet = (ConfigModifierSet) target;
				Config config = (Config) obj;
				// Each modifier changes only the copy, so the original config is updated just
				// once, through apply with the copy's values and the set's owner.
				Config configCopy = new Config(config);
				Iterator it = modifierSet.modifiers.iterator();
				while (it.hasNext()) {
					((ConfigModifier) it.next()).modify(configCopy);
				}
				config.apply(configCopy.values, modifierSet.owner);
				return;
			default:
				SentenceEditText editText = (SentenceEditText) target;
				Editable editable = (Editable) obj;
				// Schedules a kind-1 TextRunnable, which does the highlighting, with a 100 ms
				// delay on the view's handler, then runs the object that postDelayedTask returns.
				AndroidUtils.postDelayedTask(editText.getHandler(), 100L, new TextRunnable(editText, 1)).run();
				return;
		}
	}
}
