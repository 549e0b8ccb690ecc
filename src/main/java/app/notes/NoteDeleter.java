/*
 * Deletes a note or a folder from a vault. Content is first copied to the recycle bin; then the
 * original document, the note's patch folder and its database row are removed. deleteInBackground
 * queues a DeleteNoteTask built from the same arguments on the inherited executor. deleteNote does
 * the work on the calling thread and returns whether the original document was deleted.
 */
package app.notes;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import files.AppFiles;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import recyclebin.RecycleBin;
import app.markdown.editor.DocumentFiles;

public final class NoteDeleter extends ListenerNotifier<NoteDeleter.DeleteListener> {
    public final RecycleBin fileOps;
    public final Context context;

    public NoteDeleter(Context context) {
        this.context = context;
        this.fileOps = RecycleBin.getInstance();
    }

    public final void deleteInBackground(AppDatabase db, RepositoryModel vault, Note note) {
        executor.execute(new DeleteNoteTask(this, db, vault, note));
    }

    public final boolean deleteNote(AppDatabase db, RepositoryModel vault, Note note) {
        String fileName = note.relativeFilename;
        Timber.d("deleteNote .fileName %s", new Object[]{fileName});

        boolean isFolder = note.isFolder();
        RecycleBin fileOps = this.fileOps;
        Context context = this.context;

        // For a folder, each file that NoteFileFilter accepts under the note's path goes to the
        // recycle bin before the folder document itself is deleted. When a file can't be copied to
        // the bin, nothing is deleted and false is returned.
        if (isFolder) {
            var treeUri = Uri.parse(vault.getUri());
            var treeDoc = DocumentFiles.fromTreeUri(context, treeUri);

            // FileModel fields serve as a carrier here. uid holds the document URI, mimeType the
            // file name, and uri the parent path, made by cutting the name off the end of path.
            // For example, path "a/b/c.md" with name "c.md" gives "a/b/". Directories yield null.
            DocumentFiles.EntryFactory filter = (name, uri, path, lastModified, size, isDirectory) -> {
                if (isDirectory) return null;
                FileModel file = new FileModel();
                file.uid = uri.toString();
                file.mimeType = name;
                file.uri = path.substring(0, path.length() - name.length());
                return file;
            };
            // Entries under the note's relative filename in the vault tree are listed through the
            // factory above.
            ArrayList<FileModel> files = DocumentFiles.listFiles(context, treeDoc, note.relativeFilename, true, filter);

            for (FileModel file : files) {
                Uri uri = Uri.parse(file.uid);
                String name = file.mimeType;
                String folder = file.uri;
                fileOps.getClass();
                // The first file that fails to reach the bin returns false before any original is
                // deleted. Files already copied stay in the bin.
                if (!RecycleBin.moveToRecycleBin(context, vault, uri, name, folder)) {
                    Timber.w(".delete-failed %s", new Object[]{fileName});
                    return false;
                }
            }
        } else {
            Uri uri = Uri.parse(note.uri);
            // For a single note, origFilename fills the fourth argument and subfolder the fifth,
            // the same positions that name and folder take in the folder branch.
            String folder = note.origFilename;
            String name = note.subfolder;
            fileOps.getClass();
            if (!RecycleBin.moveToRecycleBin(context, vault, uri, folder, name)) {
                Timber.w(".delete-failed %s", new Object[]{fileName});
                return false;
            }
        }

        // Success means the original document could be deleted
        Uri noteUri = Uri.parse(note.uri);
        var doc = DocumentFiles.fromSingleUri(context, noteUri);
        // A null document counts as failure, so the patch folder and database row are left alone.
        boolean success = doc != null && doc.delete();

        if (success) {
            // The patch folder is looked up by the note's row id, for single notes only.
            if (!note.isFolder()) {
                long rowId = note.id;
                var pathDoc = AppFiles.findPatchFolder(context,
                        Uri.parse(vault.getUri()), rowId);
                // Only an existing directory is deleted. Its result is logged and does not affect
                // the return value.
                if (pathDoc != null && pathDoc.isDirectory()) {
                    boolean deleted = pathDoc.delete();
                    Timber.i("deleted patch folder: %s", new Object[]{deleted});
                }
            }

            Timber.i(".delete-success %s", new Object[]{fileName});
            // With a null db, the files are removed but the note's row stays.
            if (db != null) {
                db.noteDao().deleteByUri(note.uri);
            }
            return true;
        } else {
            Timber.w(".delete-failed %s", new Object[]{fileName});
            return false;
        }
    }

    public interface DeleteListener extends ListenerNotifier.Listener {
        void onNoteDeleted();
    }
}
