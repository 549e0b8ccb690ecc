package app.callbacks;

import java.util.Collections;
import java.util.function.Predicate;

import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

/**
 * Matches a KeyModel if any registered screen of the fragment passes a PredicateFilter built from
 * that key, that is, runs the shortcut's button.
 */
public final class ModelMatchPredicate implements Predicate {

	public final NoteEditFragment noteFragment;

	public ModelMatchPredicate(NoteEditFragment noteFragment) {
		this.noteFragment = noteFragment;
	}

	@Override
	public final boolean test(Object obj) {
		// Any argument other than a KeyModel fails here with ClassCastException.
		KeyModel model = (KeyModel) obj;
		return Collections.unmodifiableSet(noteFragment.listeners).stream().anyMatch(new PredicateFilter(model, 0));
	}
}
