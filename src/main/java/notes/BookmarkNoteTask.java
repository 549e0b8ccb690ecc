/*
 * Flips one note's bookmark in the database and on the in-memory Note, then has the manager notify
 * listeners; any failure is logged and sent to listeners as text.
 */
package notes;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

import timber.log.Timber;

/**
 * Toggles the bookmark of one note.
 */
public final class BookmarkNoteTask implements Runnable {
    public final NoteBookmarkManager manager;
    public final NoteDao dao;
    public final Note note;

    public BookmarkNoteTask(NoteBookmarkManager manager, NoteDao dao, Note note) {
        this.manager = manager;
        this.dao = dao;
        this.note = note;
    }

    @Override
    public void run() {
        try {
            // A null bookmark counts as unset, so the first toggle sets it.
            boolean bookmarked = note.bookmark != null && note.bookmark;
            dao.setBookmark(note.id, !bookmarked);
            note.bookmark = !bookmarked;
            manager.notifyRefreshed();
        } catch (Exception e) {
            Timber.e(e);
            manager.notifyListeners(e.toString());
        }
    }
}
