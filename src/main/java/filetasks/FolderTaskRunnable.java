/*
 * Runs one of two delete operations, with the type fixed by which constructor is used. Type 0
 * deletes a WebDAV folder through a Sardine client and reports either success or the exception
 * text through a sync registry. Type 1 deletes a single document through a delete manager and only
 * logs the outcome. The shared path, name and callback fields change meaning per type, as the two
 * constructors show.
 */
package filetasks;

import timber.log.Timber;

import android.net.Uri;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.repo.scan.NoteDeleteManager;
import com.github.sardine.Sardine;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;


public final class FolderTaskRunnable implements Runnable {
    public final int type;
    public final ListenerNotifier owner;
    public final String path;
    public final String name;
    public final Object callback;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final SyncObservable syncObservable = (SyncObservable) this.owner;
                // For type 0 the name field carries the server base URL and callback carries the
                // WebDAV client.
                final String baseUrl = this.name;
                final Sardine webDavClient = (Sardine) this.callback;
                Timber.d("folder: %s", this.path);
                try {
                    final String folder = this.path;
                    // A slash is appended only when missing, e.g. "a/b" becomes "a/b/", then each
                    // segment is percent-encoded.
                    final String formattedPath = Uri.encode(!folder.endsWith("/") ? folder.concat("/") : folder, "/");
                    webDavClient.delete(EditorTextUtils.joinPath(baseUrl, formattedPath));
                    // Success is announced on the main executor; on failure the exception's
                    // toString, which includes its class name, is passed to notifyListeners
                    // instead.
                    syncObservable.mainExecutor.execute(() -> syncObservable.listeners.forEach(SyncObservable.SyncListener::onSyncFinished));
                }
                catch (Exception ex) {
                    Timber.e(ex);
                    syncObservable.notifyListeners(ex.toString());
                }
                return;
            default:
                final NoteDeleteManager noteDeleteManager = (NoteDeleteManager) this.owner;
                final RepositoryModel notebookModel = (RepositoryModel) this.callback;
                Timber.i("deleting %s", this.path);
                // The path string is parsed as a Uri and wrapped as a single document; a false
                // result from deleteDocument is neither logged nor reported.
                if (noteDeleteManager.deleteDocument(notebookModel, DocumentFiles.fromSingleUri(noteDeleteManager.context, Uri.parse(this.path)), this.name)) {
                    Timber.i("> deleted");
                }
        }
    }

    public FolderTaskRunnable(final SyncObservable owner, final String path, final String name, final Sardine callback) {
        this.type = 0;
        this.owner = owner;
        this.path = path;
        this.name = name;
        this.callback = callback;
    }

    public FolderTaskRunnable(final NoteDeleteManager owner, final String path, final RepositoryModel callback, final String name) {
        this.type = 1;
        this.owner = owner;
        this.path = path;
        this.callback = callback;
        this.name = name;
    }
}
