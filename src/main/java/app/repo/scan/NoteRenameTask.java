/*
 * Renames a note file to a given name and records the result in the database. It rejects a name
 * without an extension, then looks in the target folder (the repository root, or the child at
 * note.uri) for an entry of the same name before renaming. Every outcome reaches the
 * FileRenameTask's callbacks through its main-thread executor: onDone after a successful rename
 * and insert, showError otherwise.
 */
package app.repo.scan;

import android.content.Context;
import android.net.Uri;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;
import androidx.documentfile.provider.DocumentFile;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class NoteRenameTask implements Runnable {

    public final FileRenameTask manager;
    public final String name;
    public final RepositoryModel document;
    public final FileModel note;
    public final ImageDao db;

    public NoteRenameTask(FileRenameTask manager, String name, RepositoryModel document, FileModel note, ImageDao db) {
        this.manager = manager;
        this.name = name;
        this.document = document;
        this.note = note;
        this.db = db;
    }

    @Override
    public final void run() {
        FileRenameTask manager = this.manager;
        Context context = manager.context;
        ThreadPools.MainThreadExecutor notifier = manager.mainExecutor;
        String msg = name;

        // Only the missing-extension check leaves through break fail; the other paths return or
        // fall out after posting their message, so each run posts exactly one message.
        fail:
        {
            if (DocumentFiles.getExtension(msg).isEmpty()) {
                notifier.execute(() -> showError(manager, "File Name not valid. No extension found."));
                break fail;
            }
            DocumentFile doc = DocumentFiles.fromTreeUri(context, Uri.parse(document.getUri()));
            // An empty note.uri means the note sits at the repository root, so the root tree is
            // the folder searched for a clash; otherwise the child at that relative path is used.
            DocumentFile parent = note.uri.isEmpty() ? doc : DocumentFiles.getChild(context, doc.getUri(), note.uri);
            DocumentFile file = DocumentFiles.fromTreeUri(context, Uri.parse(note.uid));
            // The clash check runs before renameTo, so an existing entry with the new name is
            // never touched and the user is asked for another name instead.
            if (!DocumentFiles.exists(context, parent.getUri(), msg)) {
                // A null file and a failed rename both fall through to the "File doesn't exist"
                // message below.
                if (file != null && file.renameTo(msg)) {
                    // The new model copies the note's id and relative path but takes the name,
                    // dates and uid from the renamed file, because a rename can give the document
                    // a new URI.
                    FileModel newFile = new FileModel();
                    newFile.setId(note.getId());
                    newFile.mimeType = file.getName();
                    newFile.date = file.lastModified();
                    newFile.modifiedDate = file.lastModified();
                    newFile.uri = note.uri;
                    newFile.resolveType();
                    newFile.uid = file.getUri().toString();
                    db.insert(newFile);
                    // Callbacks run on the main executor, after the database insert has returned.
                    notifier.execute(() -> {
                        for (FileRenameTask.RenameCallback callback : manager.listeners) {
                            callback.onDone();
                        }
                    });
                    return;
                }
                String fail = "File doesn't exist: " + msg;
                notifier.execute(() -> showError(manager, fail));
                return;
            }
            notifier.execute(() -> showError(manager, "Already exists. Choose another name."));
        }
    }

    private static void showError(FileRenameTask manager, String message) {
        for (FileRenameTask.RenameCallback callback : manager.listeners) {
            callback.showError(message);
        }
    }
}
