/*
 * Runs updateById for one note id and posts a ListenersNotifyTask carrying the boolean result to
 * the presenter's executor. A thrown exception is reported through notifyListeners as its text
 * instead.
 */
package app.notes;

import org.eu.thedoc.valbenex.databases.models.NoteDao;

public final class NoteUpdateTask implements Runnable {
  public final NotePresenter notifier;
  public final NoteDao database;
  public final long noteId;

  public NoteUpdateTask(NotePresenter dataPresenterImpl, NoteDao noteDao, long noteId) {
    this.notifier = dataPresenterImpl;
    this.database = noteDao;
    this.noteId = noteId;
  }

  @Override
  public final void run() {
    var dao = database ;
    var id = noteId ;
    var notePresenter = notifier ;

    // Throws NullPointerException before the update when the presenter is null.
    notePresenter.getClass();
    try {
      var res = dao.updateById(id);
      var r = notePresenter.executor;
      r.execute(new ListenersNotifyTask(notePresenter, id, res));
    } catch (Exception exception) {
      notePresenter.notifyListeners(exception.toString());
    }
  }
}
