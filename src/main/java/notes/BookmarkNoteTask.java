package notes;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;

import timber.log.Timber;

/**
 * Toggles the bookmark of one note.
 */
public final class BookmarkNoteTask implements Runnable {
    public final NoteBookmarkManager manager;
    public final NoteModelDao2 dao;
    public final Note note;

    public BookmarkNoteTask(NoteBookmarkManager manager, NoteModelDao2 dao, Note note) {
        this.manager = manager;
        this.dao = dao;
        this.note = note;
    }

    @Override
    public void run() {
        try {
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
