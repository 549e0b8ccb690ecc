package app.notes;

import org.eu.thedoc.valbenex.databases.models.NoteDao;

public final class NoteTimestampUpdate implements Runnable {
    public final NoteDao noteDao;
    public final long noteId;

    public NoteTimestampUpdate(NoteDao noteDao, long noteId) {
        this.noteDao = noteDao;
        this.noteId = noteId;
    }

    @Override
    public final void run() {
        // The current time in milliseconds becomes the accessed date; the access count is raised
        // in a separate DAO call.
        var currentTime = System.currentTimeMillis();
        var noteDao = this.noteDao;
        var noteId = this.noteId;
        noteDao.updateAccessedDate(noteId, currentTime);
        noteDao.updateAccessed(noteId);
    }
}
