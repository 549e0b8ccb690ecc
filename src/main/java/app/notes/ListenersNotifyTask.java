/*
 * Passes a note id and its changed flag to each NoteUpdateListener registered on a NotePresenter.
 * NoteUpdateTask posts this task after a database update.
 */
package app.notes;

import java.util.Collections;

public final class ListenersNotifyTask implements Runnable {
	public final NotePresenter notifier;
	public final long          noteId;
	public final boolean  changed;

	public ListenersNotifyTask(NotePresenter dataPresenterImpl, long p_long, boolean p_boolean) {
		this.notifier = dataPresenterImpl;
		this.noteId = p_long;
		this.changed = p_boolean;
	}

	@Override
	public final void run() {
		var sub = this.notifier;
		var id  = this.noteId;
		var b   = this.changed;

		// The unmodifiable view wraps the live listener set without copying it.
		for (NotePresenter.NoteUpdateListener l : Collections.unmodifiableSet(sub.listeners))

			l.onNoteChanged(id, b);

	}
}
