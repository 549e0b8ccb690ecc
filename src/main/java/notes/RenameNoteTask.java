/*
 * Renames the file behind one stored note and reports the outcome to the NoteRecord's listeners.
 * The note is loaded by id, and the requested name is trimmed and may get an extension. The file
 * is then looked up in the repository's root or in its subfolder. If the new name is free, the
 * file is renamed and the Note's uri and file-name fields are updated in memory. Each early exit,
 * and any exception, sends a text message through record.notifyListeners; success reaches
 * listeners as onNoteRenamed on record.mainExecutor.
 */
package notes;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import app.markdown.editor.DocumentFiles;
import app.notes.NoteRecord;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import timber.log.Timber;

/**
 * Renames a note's file. A name without an extension keeps the note's extension. The renamed
 * note (same id, new uri and file name) goes to the listeners, which rescan it.
 */
public final class RenameNoteTask implements Runnable {
    public final NoteRecord record;
    public final NoteDao dao;
    public final long noteId;
    public final String name;
    public final RepositoryModel repo;

    public RenameNoteTask(NoteRecord record, NoteDao dao, long noteId, String name, RepositoryModel repo) {
        this.record = record;
        this.dao = dao;
        this.noteId = noteId;
        this.name = name;
        this.repo = repo;
    }

    @Override
    public void run() {
        Context context = record.context;
        try {
            Note note = dao.getById(noteId);
            if (note == null) {
                record.notifyListeners("Note not found");
                return;
            }
            // A name made only of spaces trims to empty and is rejected below. A null name throws
            // here and is reported by the catch block.
            String newName = name.trim();
            if (newName.isEmpty()) {
                record.notifyListeners("File Name not valid.");
                return;
            }
            if (note.isNote() && DocumentFiles.getExtension(newName).isEmpty()) {
                String extension = DocumentFiles.getExtension(note.origFilename);
                newName = newName + "." + (extension.isEmpty() ? repo.getDefaultExtension() : extension);
            }
            Uri rootUri = Uri.parse(repo.getUri());
            String subfolder = note.subfolder == null ? "" : note.subfolder;
            DocumentFile parent = subfolder.isEmpty() ? DocumentFiles.fromTreeUri(context, rootUri)
                    : DocumentFiles.findDocumentByPath(context, rootUri, subfolder);
            // A taken name is reported here, before any rename is tried. A null parent skips this
            // check and ends at the "doesn't exist" message below.
            if (parent != null && parent.findFile(newName) != null) {
                record.notifyListeners("Already exists. Choose another name.");
                return;
            }
            DocumentFile file = parent == null ? null : parent.findFile(note.origFilename);
            // A missing parent, a missing file and a failed renameTo all produce the same message.
            if (file == null || !file.renameTo(newName)) {
                record.notifyListeners("File doesn't exist: " + note.origFilename);
                return;
            }
            // Read after renameTo, so this is the renamed document's uri.
            note.uri = file.getUri().toString();
            note.origFilename = newName;
            note.relativeFilename = subfolder.isEmpty() ? newName : subfolder + "/" + newName;
            record.mainExecutor.execute(() -> {
                // The wrapper is a read-only view of the listener set, not a snapshot taken at
                // this moment.
                for (NoteRecord.NoteListener listener : java.util.Collections.unmodifiableSet(record.listeners)) {
                    listener.onNoteRenamed(note);
                }
            });
        } catch (Exception e) {
            // Any failure, such as a DocumentFile or DAO exception, is logged and its toString is
            // passed on as the message.
            Timber.e(e);
            record.notifyListeners(e.toString());
        }
    }
}
