package app.notes;

import timber.log.Timber;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import app.callbacks.NoteConsumer;
import app.callbacks.NoteTextConsumer;

/**
 * Looks up a note by date on the calling thread. The note and both callbacks are then passed to an
 * ActionRunnable posted on the presenter's main-thread executor.
 */
public final class NoteByDateTask implements Runnable {
	public final NoteDao   database;
	public final long            noteDate;
	public final NoteConsumer         listener;
	public final NoteTextConsumer     callback;
	public final NoteFolderPresenter presenter;

	public NoteByDateTask(NoteFolderPresenter fragmentWithListeners, long p_long, NoteDao noteDao,
			NoteConsumer biConsumerAny, NoteTextConsumer biConsumerAny2) {
		this.presenter = fragmentWithListeners;
		this.noteDate = p_long;
		this.database = noteDao;
		this.listener = biConsumerAny;
		this.callback = biConsumerAny2;
	}

	@Override
	public final void run() {
		ListenerRegistry presenter1 = this.presenter;
		presenter1.getClass();
		{
			long date = noteDate;

			Timber.i(".getNoteByDateWithListener %s", date);
			// No try here, so a database error propagates out of run and nothing is posted.
			// findById is the DAO's by-date lookup (NoteByDateQuery: WHERE date = ?).
			var note = database.findById(date);
			var r = presenter1.mainExecutor;
			r.execute(new ActionRunnable(presenter1, note, listener, callback, 0));
		}
	}
}
