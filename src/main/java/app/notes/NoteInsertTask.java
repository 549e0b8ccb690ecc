/*
 * Inserts a note row on a worker thread. When the insert succeeds, it queues a NoteChangedTask
 * with the note and its content on the owner's executor. A failed insert, shown by rowId -1, is
 * reported through notifyListeners instead.
 */
package app.notes;

import timber.log.Timber;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

public final class NoteInsertTask implements Runnable {
    public final NoteChangeHub owner;
    public final NoteDao repo;
    public final Note note;
    public final boolean encrypted;
    public final String content;

    public NoteInsertTask(NoteChangeHub noteChangeHub, NoteDao noteDao, Note note, boolean encrypted, String content) {
        this.owner = noteChangeHub;
        this.repo = noteDao;
        this.note = note;
        this.encrypted = encrypted;
        this.content = content;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteDao noteDao = this.repo;
        Note note = this.note;
        long rowId = noteDao.insertNote(note);
        if (this.encrypted) {
            // For an encrypted note the row is deleted right after insertion, yet rowId is still
            // set on the note and the change task still runs with the content.
            noteDao.deleteById(rowId);
            Timber.i("not saving encrypted note content", new Object[0]);
        }
        note.id = rowId;
        NoteChangeHub noteChangeHub = this.owner;
        if (rowId != -1) {
            noteChangeHub.executor.execute(new NoteChangedTask(noteChangeHub, note, this.content));
            return;
        }
        noteChangeHub.notifyListeners("Can't insert note " + note.origFilename);
    }
}
