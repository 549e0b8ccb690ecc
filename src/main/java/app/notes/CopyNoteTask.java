/*
 * Copies or moves one note into a folder of a destination repository, off the main thread. run
 * resolves the destination tree, steps into destinationPath when it is given and calls
 * NoteCopier.copyNote. On success it posts a CopyFinishedTask to the copier's main executor. On
 * any failure it sends an error text through notifyListeners instead, so listeners get exactly one
 * of the two.
 */
package app.notes;

import androidx.documentfile.provider.DocumentFile;

import android.content.Context;
import android.net.Uri;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import app.markdown.editor.DocumentFiles;

public final class CopyNoteTask implements Runnable {
    public final NoteCopier copier;
    public final RepositoryModel destinationRepository;
    public final String destinationPath;
    public final AppDatabase database;
    public final RepositoryModel sourceRepository;
    public final Note note;
    public final boolean move;

    public CopyNoteTask(NoteCopier copier, RepositoryModel destinationRepository, String destinationPath, AppDatabase database, RepositoryModel sourceRepository, Note note, boolean move) {
        this.copier = copier;
        this.destinationRepository = destinationRepository;
        this.destinationPath = destinationPath;
        this.database = database;
        this.sourceRepository = sourceRepository;
        this.note = note;
        this.move = move;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteCopier noteCopier = this.copier;
        Context context = noteCopier.context;
        try {
            // The destination repository's URI is a tree URI. An empty destinationPath leaves the
            // repository root as the target.
            DocumentFile fromTreeUri = DocumentFiles.fromTreeUri(context, Uri.parse(destinationRepository.getUri()));
            if (!destinationPath.isEmpty()) {
                fromTreeUri = DocumentFiles.getChild(context, fromTreeUri.getUri(), destinationPath);
            }
            // A null here means the subfolder path could not be resolved, and this case gets the
            // generic copy error.
            if (fromTreeUri == null) {
                noteCopier.notifyListeners(context.getString(R.string.copy_note_error));
            } else {
                if (noteCopier.copyNote(database, sourceRepository, fromTreeUri, note, move, false)) {
                    // sameRepository is false whenever the source repository is null. It lets
                    // listeners tell a copy within one repository from a copy between two.
                    boolean sameRepository = sourceRepository != null && sourceRepository.equals(destinationRepository);
                    noteCopier.mainExecutor.execute(new CopyFinishedTask(noteCopier, sameRepository));
                } else {
                    // copyNote returns false only when the target file could not be created, which
                    // is why this message mentions a null document file.
                    noteCopier.notifyListeners(context.getString(R.string.copy_note_error_document_file_null));
                }
            }
        } catch (Exception e) {
            // Any exception, such as an IOException from the stream copy, reaches the listeners as
            // its toString text.
            noteCopier.notifyListeners(e.toString());
        }
    }
}
