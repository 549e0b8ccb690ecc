/*
 * Turns each entry from a directory listing into a FileItem, or returns null for directories and
 * for names that do not match filter. The item holds the name without its extension, the
 * modification time and the Uri. When recursive is set, the file text is also read into the item.
 */
package org.eu.thedoc.basemodule.tasks.files;

import android.net.Uri;

import storage.FileItem;
import app.markdown.editor.DocumentFiles;

public final class FileEntryCallback implements DocumentFiles.EntryFactory {

    public final ScanFilesTask task;
    /**
     * Regular expression matched against the whole file name by String.matches; for example, ".+"
     * accepts any name of at least one character.
     */
    public final String filter;
    public final boolean recursive;

    public FileEntryCallback(ScanFilesTask task, String filter, boolean recursive) {
        this.task = task;
        this.filter = filter;
        this.recursive = recursive;
    }

    @Override
    public final Object create(
            String fileName,
            Uri fileLocation,
            String mimeType,
            long lastModified,
            long size,
            boolean isDirectory
    ) {
        ScanFilesTask task = this.task;
        if (isDirectory) {
            return null;
        }
        // filter
        if (!fileName.matches(filter))
            return null;

        FileItem entry = new FileItem();
        // The title drops the extension, so "notes.md" is stored as its stripped form and not the
        // full name.
        entry.setTitle(DocumentFiles.stripExtension(fileName));
        entry.setLastModified(lastModified);
        entry.setUri(fileLocation);
        if (recursive) {
            // A read failure is only logged, and the item is still returned without content.
            try {
                entry.setContent(
                        DocumentFiles.readUriText(task.context, String.valueOf(fileLocation)));
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }

        return entry;
    }
}
