/*
 * Returns the fragment's bottomBar field as it is when get() is called, not as it was when the
 * supplier was built.
 */
package app.callbacks;

import java.util.function.Supplier;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class FieldSupplier implements Supplier {

	public final NoteEditFragment noteFragment;

	public FieldSupplier(NoteEditFragment noteFragment) {
		this.noteFragment = noteFragment;
	}

	@Override
	public final Object get() {
		return noteFragment.bottomBar;
	}
}
