package usecases;

import android.content.Context;

import app.markdown.editor.DocumentFiles;
import app.notes.NoteEventSource;
import app.notes.NoteListenerTask;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import timber.log.Timber;

/**
 * Writes the editor text to the note's file, encrypted when the note is locked, and tells the
 * presenter's listeners which note was saved. origin only names the caller in the log.
 */
public final class SaveNoteTask implements Runnable {
    public final NoteEventSource presenter;
    public final RepositoryModel repo;
    public final Note note;
    public final String fileName;
    public final String origin;
    public final String content;

    public SaveNoteTask(NoteEventSource presenter, RepositoryModel repo, Note note, String fileName, String origin,
                        String content) {
        this.presenter = presenter;
        this.repo = repo;
        this.note = note;
        this.fileName = fileName;
        this.origin = origin;
        this.content = content;
    }

    @Override
    public void run() {
        Context context = presenter.context;
        try {
            Timber.i("saveNote .origin %s .fileName %s", origin, fileName);
            String text = content;
            // A null or empty encryption result stops before writing, so the file stays as it was.
            if (note.isLocked()) {
                text = presenter.fileAccess.noteEncryptor.encryptContent(context, repo, note, text);
                if (text == null || text.isEmpty()) {
                    presenter.notifyListeners(context.getString(R.string.use_case_append_note_error_decrypt));
                    return;
                }
            }
            DocumentFiles.writeToUri(context, note.uri, text);
            note.content = content;
            presenter.mainExecutor.execute(new NoteListenerTask(presenter, note, 0));
        } catch (Exception e) {
            Timber.e(e);
            presenter.notifyListeners(e.toString());
        }
    }
}
