/*
 * Prunes a writable folder's sync log files down to the seven most recent, ordered by modification
 * time. It also holds the context and a separator line of fourteen '=' characters, which SyncTask
 * reads when writing log entries.
 */
package app.sync;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;

import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

import storage.FileItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class SyncLogCleaner extends ListenerNotifier<ListenerNotifier.Listener> {
    public final Context context;
    public final String separator;

    public SyncLogCleaner(Context context) {
        this.context = context;
        char[] line = new char[14];
        Arrays.fill(line, '=');
        this.separator = new String(line);
    }

    /** Keeps the seven newest sync log files in the folder and deletes the older ones. */
    public final void cleanOldLogs(DocumentFile folder) {
        // A folder that is not writable is left alone and never listed.
        if (folder.canWrite()) {
            ArrayList<FileItem> filesToKeep = DocumentFiles.listFiles(
                    context, folder, "", true, new LogFileEntryFactory()
            );

            Collections.sort(filesToKeep, new LogFileRecencyComparator());
            Timber.i("%s sync log files, filesToKeep %s", filesToKeep.size(), 7);

            // After the sort, indexes 0 to 6 hold the newest files; with ten files, indexes 7 to 9
            // are deleted.
            if (filesToKeep.size() > 7) {
                for (int i = 0; i < filesToKeep.size(); i++) {
                    if (i >= 7) {
                        FileItem item = filesToKeep.get(i);

                        DocumentFile fileToDelete = DocumentFiles.fromSingleUri(
                                context, item.getUri()
                        );

                        // A null or failed delete is skipped silently, and the remaining files are
                        // still tried.
                        if (fileToDelete != null && fileToDelete.delete()) {
                            Timber.d("> delete sync log file: %s", fileToDelete.getUri());
                        }
                    }
                }
            }
        }
    }
}
