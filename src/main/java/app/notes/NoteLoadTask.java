/*
 * Loads a note by id from the DAO, reads its file text, and reports to the NoteFolderPresenter
 * either the note with its content filled in or an error message. run reports three failures: no
 * row for the id, an empty uri, and any exception thrown while reading the file.
 */
package app.notes;

import timber.log.Timber;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import app.markdown.editor.DocumentFiles;

public final class NoteLoadTask implements Runnable {
    public final NoteFolderPresenter presenter;
    public final Long noteId;
    public final NoteDao noteDao;

    public NoteLoadTask(NoteFolderPresenter presenter, Long noteId, NoteDao noteDao) {
        this.presenter = presenter;
        this.noteId = noteId;
        this.noteDao = noteDao;
    }

    @Override
    public final void run() {
        var presenter = this.presenter;
        var context = presenter.context;
        var noteId = this.noteId;
        var dao = this.noteDao;
        Timber.i(".getNoteByID %s", new Object[]{noteId});
        var note = dao.getById(noteId);
        if (note == null) {
            presenter.notifyError(context.getString(R.string.toast_error_note_not_found));
            return;
        }
        var uri = note.uri;
        // Only an empty uri is rejected here. Any other value goes on to the read.
        if (uri.isEmpty()) {
            presenter.notifyError(context.getString(R.string.toast_error_note_uri_invalid));
        } else {
            try {
                var text = DocumentFiles.readUriText(context, uri);
                // The text is stored on the loaded note object itself before notifyNote, so
                // receivers get both the row and its content.
                note.content = text;
                presenter.notifyNote(note);
            } catch (Exception e) {
                Timber.e(e);
                presenter.notifyError(e.toString());
            }
        }
    }
}
