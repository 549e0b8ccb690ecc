/*
 * Fills each Note from the entry's name, path, URI and last-modified time, then sets its type.
 * Folders become FOLDER; note and encrypted extensions become NOTE; image, audio and video
 * extensions get the matching FILE type; anything else is FILE-UNIDENTIFIED. Hidden entries and
 * files with no extension give null.
 */
package app.notes;

import android.net.Uri;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;
import app.filetypes.FileExtensions;

import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * Maps each scanned document entry to a Note, or returns null to skip it.
 */
public final class FileScanVisitor implements DocumentFiles.EntryFactory {
    /**
     * Stored but not read anywhere in this class.
     */
    public final Object owner;

    public FileScanVisitor(Object owner) {
        this.owner = owner;
    }

    @Override // app.markdown.editor.DocumentFiles.EntryFactory
    public Object create(String filename, Uri uri, String filepath, long lastModified, long length, boolean isDir) {
        // hidden files and anything inside hidden folders are skipped
        if (filename.startsWith(".") || filepath.contains("/.")) {
            return null;
        }
        Note note = new Note();
        note.origFilename = filename;
        note.modifiedDate = String.valueOf(lastModified);
        note.uri = String.valueOf(uri);
        note.relativeFilename = filepath;
        note.subfolder = NoteScanner.stripSuffix(filepath, filename);
        // Folders and files alike start with the filename as their title.
        note.title = filename;
        if (isDir) {
            note.setNoteType("FOLDER");
        } else {
            // A name without a dot splits into one part and is dropped, e.g. "README"; "a.md"
            // gives two parts. A name ending in a dot, such as "a.", also gives one part, because
            // split drops trailing empty strings.
            if (filename.split("\\.").length <= 1) {
                return null;
            }
            // Note and encrypted extensions are checked before media, so a name that matches both
            // lists becomes a NOTE.
            if (DocumentFiles.endsWithAny(filename, FileExtensions.NOTE_EXTENSIONS) || DocumentFiles.endsWithAny(filename, FileExtensions.ENCRYPTED_EXTENSIONS)) {
                note.setNoteType("NOTE");
            } else {
                // Each media match returns at once, checked in the order image, audio, then video.
                if (DocumentFiles.endsWithAny(filename, RegexPatterns.imageExtensions)) {
                    note.setNoteType("FILE-IMAGE");
                    return note;
                }
                if (DocumentFiles.endsWithAny(filename, RegexPatterns.audioExtensions)) {
                    note.setNoteType("FILE-AUDIO");
                    return note;
                }
                if (DocumentFiles.endsWithAny(filename, RegexPatterns.videoExtensions)) {
                    note.setNoteType("FILE-VIDEO");
                    return note;
                }
                note.setNoteType("FILE-UNIDENTIFIED");
            }
        }
        return note;
    }
}
