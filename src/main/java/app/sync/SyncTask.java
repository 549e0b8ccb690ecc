/*
 * A Runnable whose kind selects the work. Kind 0 writes a timestamped entry into the current day's
 * log file in a folder given by tree URI, then prunes old logs through SyncLogCleaner; owner,
 * first and second carry the cleaner, the text and the folder URI. Any other kind returns at once,
 * and failures in kind 0 are logged, not thrown.
 */
package app.sync;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

import java.io.OutputStream;

/**
 * Kind 0 appends a text to the sync log of a repository folder.
 */
public final class SyncTask implements Runnable {
    /**
     * Selects the branch in run; owner, first and second are cast according to it.
     */
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public SyncTask(
      Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // appends the text to today's sync log file in the given folder
                    SyncLogCleaner cleaner = (SyncLogCleaner) this.owner;
                    String text = (String) this.first;
                    String folderUri = (String) this.second;
                    String separator = cleaner.separator;
                    Context context = cleaner.context;
                    // Blank text writes nothing and also skips the cleanup.
                    if (!EditorTextUtils.isBlank(text)) {
                        try {
                            DocumentFile folder = DocumentFiles.fromTreeUri(context, Uri.parse(folderUri));
                            // The folder must exist as a writable directory; otherwise nothing is
                            // written or pruned.
                            if (folder != null && folder.isDirectory() && folder.canWrite()) {
                                // One file per day: the name is the current date plus the log
                                // extension, so entries from the same day share a file.
                                String fileName =
                                        DateFormats.formatNow("yyyy-MM-dd", false)
                                                + "."
                                                + ArchiveFormat.LOG.extension;
                                DocumentFile logFile;
                                // An existing file is reused; otherwise one is created with the
                                // given MIME type.
                                if (DocumentFiles.exists(context, folder.getUri(), fileName)) {
                                    logFile = DocumentFiles.getChild(context, folder.getUri(), fileName);
                                } else {
                                    logFile = folder.createFile("custom/zettel.notes", fileName);
                                }

                                if (logFile != null && logFile.canWrite()) {
                                    // Each entry holds a newline, the separator, a yyyyMMddHHmmss
                                    // timestamp, the separator again, then the text, each on its
                                    // own line.
                                    String entry =
                                            "\n"
                                                    + separator
                                                    + "\n"
                                                    + DateFormats.formatNow("yyyyMMddHHmmss", false)
                                                    + "\n"
                                                    + separator
                                                    + "\n"
                                                    + text
                                                    + "\n";
                                    // Mode "wa" opens the file for appending, so earlier entries
                                    // of the day are kept.
                                    OutputStream stream =
                                            context.getContentResolver()
                                                    .openOutputStream(logFile.getUri(), "wa");
                                    try {
                                        stream.write(entry.getBytes(DocumentFiles.UTF8));
                                        stream.flush();
                                    } finally {
                                        // A failed close is ignored; after a successful write the
                                        // bytes were already flushed.
                                        try {
                                            stream.close();
                                        } catch (Exception ignored) {
                                        }
                                    }

                                    Timber.d("written sync log file > %s", logFile.getUri());
                                }

                                // Pruning runs whenever the folder check passed and nothing threw,
                                // even when the log file is null or not writable.
                                cleaner.cleanOldLogs(folder);
                            }
                        } catch (Exception e) {
                            // Any failure, including opening or writing the stream, is logged, and
                            // the task ends without rethrowing.
                            Timber.e(e);
                        }
                    }
                    return;
                }
            default:
                // kind 1 (the footnote list of the html renderer) is FootnoteListTask
                return;
        }
    }
}
