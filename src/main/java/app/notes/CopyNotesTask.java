/*
 * Runs a batch copy of notes into a destination notebook folder on a worker thread. The target
 * folder is resolved from the destination's tree URI, or from a named child of it when subfolder
 * is not empty. Each note is then passed, in list order, to the owner's copyNote with the source
 * notebook, the move flag and false. When the loop ends, a CopyFinishedTask is queued on the
 * owner's executor. Any exception, including one from a single note, stops the batch and is
 * reported through notifyListeners.
 */
package app.notes;

import androidx.documentfile.provider.DocumentFile;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Copies the listed notes into a folder of the destination notebook (moving them out of the
 * source notebook when move is set), then reports completion.
 */
public final class CopyNotesTask implements Runnable {
    public final NoteCopier owner;
    public final RepositoryModel destinationRepository;
    public final String subfolder;
    /**
     * Raw list; each element is cast to Note when copied, so an element of another type throws
     * ClassCastException and ends the batch.
     */
    public final ArrayList notes;
    public final AppDatabase database;
    public final RepositoryModel sourceRepository;
    public final boolean move;

    public CopyNotesTask(NoteCopier noteCopier, RepositoryModel destinationRepository, String subfolder, ArrayList notes, AppDatabase database, RepositoryModel sourceRepository, boolean move) {
        this.owner = noteCopier;
        this.destinationRepository = destinationRepository;
        this.subfolder = subfolder;
        this.notes = notes;
        this.database = database;
        this.sourceRepository = sourceRepository;
        this.move = move;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteCopier noteCopier = this.owner;
        Context context = noteCopier.context;
        try {
            DocumentFile fromTreeUri = DocumentFiles.fromTreeUri(context, Uri.parse(destinationRepository.getUri()));
            // An empty subfolder means the notebook root. The null check below covers both the
            // root lookup and this child lookup.
            if (!subfolder.isEmpty()) {
                fromTreeUri = DocumentFiles.getChild(context, fromTreeUri.getUri(), subfolder);
            }
            if (fromTreeUri == null) {
                noteCopier.notifyListeners(context.getString(R.string.copy_note_error));
                return;
            }
            Iterator it = this.notes.iterator();
            while (it.hasNext()) {
                noteCopier.copyNote(this.database, this.sourceRepository, fromTreeUri, (Note) it.next(), this.move, false);
            }
            // True only when copying within the same notebook. A null source notebook gives false.
            boolean sameNotebook = sourceRepository != null && sourceRepository.equals(destinationRepository);
            // The finished task is queued only after every note was handled without an exception;
            // notes copied before a failure are not undone here.
            noteCopier.executor.execute(new CopyFinishedTask(noteCopier, sameNotebook));
        } catch (Exception e) {
            noteCopier.notifyListeners(e.toString());
        }
    }
}
