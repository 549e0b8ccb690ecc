/*
 * Deletes a document after first moving it into the recycle bin, and holds the DeleteListener set
 * that NotifyTask calls once a delete succeeds. deleteDocument returns false, leaving the file in
 * place, when the file is null, not writable or missing, or when the move fails.
 */
package app.repo.scan;

import android.content.Context;
import android.net.Uri;

import timber.log.Timber;
import recyclebin.RecycleBin;
import androidx.documentfile.provider.DocumentFile;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class NoteDeleteManager extends ListenerNotifier<NoteDeleteManager.DeleteListener> {

    public final Context context;
    public final RecycleBin storage;

    public NoteDeleteManager(Context context) {
        this.context = context;
        this.storage = RecycleBin.getInstance();
    }

    public final boolean deleteDocument(RepositoryModel document, DocumentFile documentFile, String relativePath) {
        // The null test comes first so that canWrite and exists are never called on null.
        boolean canDelete = documentFile != null && documentFile.canWrite() && documentFile.exists();
        if (!canDelete) {
            Timber.i("> can't delete", new Object[0]);
            return false;
        }
        Uri uri = documentFile.getUri();
        // The recycle-bin step must precede delete, or there is nothing left to move. The file is
        // kept when that step fails.
        if (!RecycleBin.moveToRecycleBin(context, document, uri, documentFile.getName(), relativePath)) {
            Timber.i("> can't move to recycle bin", new Object[0]);
            return false;
        }
        // The result is that of DocumentFile.delete, so a false here comes after moveToRecycleBin
        // has already returned true.
        return documentFile.delete();
    }

    public interface DeleteListener extends ListenerNotifier.Listener {
        void onDeleted(FileModel mediaModel);
    }
}
