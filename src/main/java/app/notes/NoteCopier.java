/*
 * Copies notes and whole folders between storage-access-framework document trees, and deletes the
 * source through NoteDeleter when the copy is a move. copyNote is recursive. A folder gets a new
 * directory with a name that does not clash, and each of its direct children is copied into that
 * directory. A file gets a unique name and its bytes are streamed across. copyNote itself only
 * logs, and callers such as CopyNoteTask notify the listeners.
 */
package app.notes;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class NoteCopier extends ListenerNotifier<NoteCopier.NoteCopyListener> {
    public final Context context;
    /**
     * Deletes the source note or folder once a move has copied it.
     */
    public final NoteDeleter storage;

    public NoteCopier(Context context, NoteDeleter noteDeleter) {
        this.context = context;
        this.storage = noteDeleter;
    }

    /**
     * move deletes the source after copying; isChild is true for children of a copied folder.
     * Folders always return true, and a file returns false only when no target could be made.
     */
    public final boolean copyNote(AppDatabase appDatabase, RepositoryModel repositoryModel, DocumentFile documentFile, Note note, boolean move, boolean isChild) throws IOException {
        Timber.i("copyNote .repoPath %s .noteModel %s", new Object[]{documentFile.getUri(), note.relativeFilename});
        if (note.getNoteType().equals("FOLDER")) {
            Timber.i(" .folder");
            String folder = note.relativeFilename;
            Context context = this.context;
            // The source folder is found from the repository root and the note's relativeFilename.
            // This branch dereferences repositoryModel, so unlike the file branch it needs a
            // non-null source repository.
            DocumentFile fromTreeUri = DocumentFiles.fromTreeUri(context, Uri.parse(repositoryModel.getUri()));
            // Only the folder's direct children are taken; each child folder copies its own.
            ArrayList children = DocumentFiles.listFiles(context, DocumentFiles.getChild(context, fromTreeUri.getUri(), folder), "", true,
                    (name, uri, path, lastModified, size, isDirectory) -> {
                        // A slash after the first character means the entry lies below a
                        // subfolder, so it gets no Note. For example, path "a/b.md" is left for
                        // the call that copies folder "a".
                        if (path.lastIndexOf('/') > 0) return null;
                        Note child = new Note();
                        child.origFilename = name;
                        child.uri = uri.toString();
                        child.subfolder = folder;
                        // relativeFilename joins the folder path with the child's path, so a
                        // recursive call on a child folder can find it the same way.
                        child.relativeFilename = folder + path;
                        child.modifiedDate = String.valueOf(lastModified);
                        if (isDirectory) child.setNoteType("FOLDER");
                        return child;
                    });
            Uri parentUri = documentFile.getUri();
            String folderName = note.origFilename;
            int suffix = 1;
            // Each clash appends to the name as it already stands. For example, "Notes" becomes
            // "Notes_1", and if that also exists it becomes "Notes_1_2".
            while (DocumentFiles.exists(this.context, parentUri, folderName)) {
                folderName = folderName + "_" + suffix;
                Timber.d("checking %s", new Object[]{folderName});
                suffix++;
            }
            DocumentFile createdFolder = documentFile.createDirectory(folderName);
            for (Object child : children) {
                Note childNote = (Note) child;
                Timber.i("  .child %s", new Object[]{childNote.relativeFilename});
                // Children are copied with the same move flag, so on a move each child deletes its
                // own source before the folder is deleted below.
                copyNote(appDatabase, repositoryModel, createdFolder, childNote, move, true);
            }
            if (move) {
                this.storage.deleteNote(appDatabase, repositoryModel, note);
            }
            // The folder branch returns true whatever its children's calls returned.
            return true;
        }
        String extension = DocumentFiles.getExtension(note.origFilename);
        String stripExtension = DocumentFiles.stripExtension(note.origFilename);
        String fullExtension = extension;
        // Encrypted names keep their inner extension. For example, for a.md.e with e as an
        // encrypted extension, the base becomes "a" and the extension becomes "md.e", so the
        // unique name keeps both parts.
        if (note.hasEncryptedExtension()) {
            String innerExtension = DocumentFiles.getExtension(stripExtension);
            fullExtension = innerExtension + "." + extension;
            stripExtension = DocumentFiles.stripExtension(stripExtension);
        }
        // keptName compares the chosen name with the original to tell whether the note had to be
        // renamed.
        String uniqueFileName = DocumentFiles.uniqueFileName(this.context, documentFile.getUri(), stripExtension, fullExtension);
        boolean keptName = uniqueFileName.equals(note.origFilename);
        // The file is created with the MIME type custom/zettel.notes. A null result skips the copy
        // and returns false.
        DocumentFile noteFile = documentFile.createFile("custom/zettel.notes", uniqueFileName);
        if (noteFile != null) {
            Timber.i(".create-note-uri %s", new Object[]{noteFile.getUri()});
            // The source is read through the content URI in note.uri, and the RWT mode
            // truncates the target before writing.
            InputStream openInputStream = this.context.getContentResolver().openInputStream(Uri.parse(note.uri));
            OutputStream openOutputStream = this.context.getContentResolver().openOutputStream(noteFile.getUri(), DocumentFiles.OpenMode.RWT.mode);
            DocumentFiles.copyStream(openInputStream, openOutputStream);
            // In the file branch a move deletes the source only when a repository is given. With a
            // null repository the note is copied but left in place.
            if (repositoryModel != null && move) {
                this.storage.deleteNote(appDatabase, repositoryModel, note);
            }
            String createdMessage = String.format(this.context.getString(R.string.toast_note_created), noteFile.getName());
            // keptName tells whether the note kept its name or was renamed to avoid a clash.
            Timber.i("%s", !keptName
                    ? String.format(this.context.getString(R.string.copy_note_error_note_already_exist), note.origFilename, noteFile.getName())
                    : createdMessage);
            return true;
        }
        Timber.w(this.context.getString(R.string.copy_note_error_document_file_null));
        return false;
    }
    public interface NoteCopyListener extends Listener {
        void onCopyFinished(boolean sameRepository);
    }
}
