/*
 * Runs one of two jobs, picked by kind. Kind 0 hands a scanned note and its uid to every
 * NoteScanner listener. Any other kind adds or updates a notebook through a NotebookDao on the
 * running thread, then tells the DatabasePresenter's views on its main executor. Target, payload
 * and extra are cast per kind, so mismatched types throw ClassCastException.
 */
package app.notes;

import timber.log.Timber;

import java.util.Collections;
import java.util.Iterator;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import app.sync.DatabasePresenter;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class RepoSaveTask implements Runnable {
    public final int kind;
    public final ListenerRegistry target;
    public final Object payload;
    public final Object extra;

    /**
     * Argument order differs from field order: kind comes last here.
     */
    public RepoSaveTask(ListenerRegistry target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                NoteScanner noteScanner = (NoteScanner) target;
                Note note = (Note) payload;
                String uid = (String) this.extra;
                for (Iterator iterator = Collections.unmodifiableSet(noteScanner.listeners).iterator(); iterator.hasNext();) {
                    NoteScanner.NoteScanListener noteScanListener = (NoteScanner.NoteScanListener) iterator.next();
                    noteScanListener.onNoteScanned(note, uid);
                }
                return;
            }
            default: {
                DatabasePresenter databasePresenter = (DatabasePresenter) target;
                RepositoryModel notebookModel = (RepositoryModel) payload;
                NotebookDao notebookDao = (NotebookDao) this.extra;
                ThreadPools.MainThreadExecutor executor = databasePresenter.mainExecutor;
                Timber.i(".addOrUpdateRepo .id %s .title %s .label %s", notebookModel.getId(), notebookModel.getTitle(), notebookModel.getLabel());
                // A blank title is replaced by the label before the existence check, so the check
                // and the insert use the same title.
                if (EditorTextUtils.isBlank(notebookModel.getTitle())) {
                    notebookModel.setTitle(notebookModel.getLabel());
                }
                boolean exists = notebookDao.exists(notebookModel.getTitle());
                Timber.i("  .exists %s", Boolean.valueOf(exists));
                // A model with id 0 whose title already exists is not inserted, and views get
                // onDatabaseDeleted instead. A model with a nonzero id is inserted even when the
                // title exists.
                if (exists && notebookModel.getId() == 0) {
                    executor.execute(() -> databasePresenter.listeners.forEach(DatabasePresenter.View::onDatabaseDeleted));
                    return;
                }
                notebookDao.insert(notebookModel);
                // Views hear onDatabaseLoaded only after insert returns; if insert throws, nothing
                // is posted.
                executor.execute(() -> databasePresenter.listeners.forEach(view -> view.onDatabaseLoaded(notebookModel)));
                Timber.i("  .inserted");
                return;
            }
        }
    }
}
