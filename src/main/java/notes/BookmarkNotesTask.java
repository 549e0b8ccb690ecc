/*
 * Sets the bookmark on each selected note rather than toggling it, updating both the database and
 * the in-memory Note, then triggers one refresh.
 */
package notes;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

import timber.log.Timber;

/**
 * Bookmarks every selected note; folders are skipped.
 */
public final class BookmarkNotesTask implements Runnable {
    public final NoteBookmarkManager manager;
    public final List<Note> notes;
    public final NoteDao dao;

    public BookmarkNotesTask(NoteBookmarkManager manager, List<Note> notes, NoteDao dao) {
        this.manager = manager;
        this.notes = notes;
        this.dao = dao;
    }

    @Override
    public void run() {
        // A failure mid-loop leaves the earlier notes bookmarked and skips the refresh; the
        // exception text goes to listeners instead.
        try {
            for (Note note : notes) {
                if (note.isNote()) {
                    dao.setBookmark(note.id, true);
                    note.bookmark = true;
                }
            }
            manager.notifyRefreshed();
        } catch (Exception e) {
            Timber.e(e);
            manager.notifyListeners(e.toString());
        }
    }
}
