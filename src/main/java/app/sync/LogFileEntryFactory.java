/*
 * An entry factory that keeps only non-virtual files whose name contains a dot and ends in the log
 * extension, wrapping each one as a FileItem.
 */
package app.sync;

import android.net.Uri;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;

import storage.FileItem;

/**
 * Filters folder entries down to log files.
 */
public final class LogFileEntryFactory implements DocumentFiles.EntryFactory {
    @Override // app.markdown.editor.DocumentFiles.EntryFactory
    public final Object create(String name, Uri uri, String stringMimeType, long lastModified, long size, boolean isVirtual) {
        if (isVirtual || name.split("\\.").length <= 1 || !name.endsWith(ArchiveFormat.LOG.extension)) {
            return null;
        }
        // Only the modification time and URI are kept, and these are what the sorting and deletion
        // read.
        return new FileItem(lastModified, uri);
    }

    /**
     * Concatenates five strings in order into a new StringBuilder.
     */
    public static StringBuilder joinParts(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }
}
