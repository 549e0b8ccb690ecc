/*
 * Runnable that deletes one image file through its owning NoteDeleteManager and reports the
 * outcome. A missing file or a failed delete becomes a text message to the manager's listeners. On
 * success it queues a NotifyTask on the manager's executor, so each DeleteListener gets onDeleted
 * with the entry.
 */
package app.repo.scan;

import android.content.Context;
import android.net.Uri;

import app.markdown.editor.DocumentFiles;
import timber.log.Timber;
import androidx.documentfile.provider.DocumentFile;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class ImageDeleteTask implements Runnable {

    public final NoteDeleteManager owner;
    public final RepositoryModel document;
    public final FileModel entry;

    public ImageDeleteTask(NoteDeleteManager owner, FileModel entry, RepositoryModel document) {
        this.owner = owner;
        this.entry = entry;
        this.document = document;
    }

    @Override
    public final void run() {
        NoteDeleteManager manager = this.owner;
        Context context = manager.context;
        // entry.uid is parsed as the file's document URI, while entry.uri is passed on as the
        // relative path that the recycle bin receives.
        DocumentFile it = DocumentFiles.fromSingleUri(context, Uri.parse(this.entry.uid));
        if (it == null || !it.exists()) {
            manager.notifyListeners("Image " + this.entry.mimeType + " doesn't exist");
            return;
        }
        Timber.i("deleting %s", it.getUri());
        // deleteDocument returns false when the file cannot be written, when it cannot be moved to
        // the recycle bin and when the delete itself fails, so all these cases give the same
        // message.
        boolean deleteDocument = manager.deleteDocument(this.document, it, this.entry.uri);
        if (deleteDocument) {
            manager.executor.execute(new NotifyTask(NotifyTask.DELETE_LISTENER, manager, this.entry));
        } else {
            manager.notifyListeners(it.getName() + " not deleted");
        }
    }
}
