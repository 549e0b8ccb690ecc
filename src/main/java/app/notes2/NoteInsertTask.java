package app.notes2;

import timber.log.Timber;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;

/**
 * Inserts the note row, then posts NoteChangedTask with the given content.
 */
public final class NoteInsertTask implements Runnable {
    public final NoteChangeHub owner;
    public final NoteModelDao2 repo;
    public final Note note;
    public final boolean encrypted;
    public final String content;

    public NoteInsertTask(NoteChangeHub noteChangeHub, NoteModelDao2 noteModelDao2, Note note, boolean encrypted, String content) {
        this.owner = noteChangeHub;
        this.repo = noteModelDao2;
        this.note = note;
        this.encrypted = encrypted;
        this.content = content;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteModelDao2 noteModelDao2 = this.repo;
        Note note = this.note;
        long rowId = noteModelDao2.insertNote(note);
        // For encrypted notes the row is deleted right away, but rowId keeps the deleted id and
        // the change task is still posted.
        if (this.encrypted) {
            noteModelDao2.deleteById(rowId);
            Timber.i("not saving encrypted note content", new Object[0]);
        }
        note.id = rowId;
        NoteChangeHub noteChangeHub = this.owner;
        // -1 is treated as a failed insert.
        if (rowId != -1) {
            noteChangeHub.executor.execute(new NoteChangedTask(noteChangeHub, note, this.content));
            return;
        }
        noteChangeHub.notifyListeners("Can't insert note " + note.origFilename);
    }
}
