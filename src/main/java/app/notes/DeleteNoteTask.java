/*
 * Deletes one note through its NoteDeleter on whatever thread runs the task, then reports the
 * outcome. Success goes to every DeleteListener through the main executor, and failure goes
 * through notifyListeners with a fixed message.
 */
package app.notes;

import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

 public final class DeleteNoteTask implements Runnable {
    public final NoteDeleter owner;
    public final AppDatabase db;
    public final RepositoryModel vault;
    public final Note note;

    public DeleteNoteTask(NoteDeleter noteDeleter, AppDatabase appDatabase, RepositoryModel repositoryModel,
                          Note note) {
      this.owner = noteDeleter;
      this.db = appDatabase;
      this.vault = repositoryModel;
      this.note = note;
    }

    @Override
    public final void run() {
      NoteDeleter noteDeleter = owner;
      if (noteDeleter.deleteNote(db, vault, note)) {
        // Listeners hear of the deletion on the main thread.
        noteDeleter.mainExecutor.execute(() -> {
          for (NoteDeleter.DeleteListener listener : noteDeleter.listeners) {
            listener.onNoteDeleted();
          }
        });
      } else {
        // The failure path calls notifyListeners directly from the running thread instead of
        // posting through mainExecutor.
        noteDeleter.notifyListeners("Can't delete note");
      }
    }
  }
