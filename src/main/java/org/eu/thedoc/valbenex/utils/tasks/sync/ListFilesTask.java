/*
 * Lists a repository's sync log files for whoever registered as a listener. The constructor turns
 * the repository URI into a document tree. `listFiles` keeps the entries that are log files and
 * reads each one's text. It then sorts them and posts the list to every listener through
 * `mainExecutor`.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;

import app.markdown.editor.ArchiveFormat;
import app.sync.LogFileRecencyComparator;
import timber.log.Timber;

import app.markdown.editor.DocumentFiles;

import androidx.documentfile.provider.DocumentFile;

import storage.FileItem;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class ListFilesTask extends ListenerNotifier<ListFilesTask.ListFilesCallback> {
    public final Context context;
    public final DocumentFile sourceFile;

    public ListFilesTask(Context context, RepositoryModel model) {
        this.context = context;
        // This can be null, and `listFiles` then skips the scan and still delivers an empty list.
        this.sourceFile = DocumentFiles.fromTreeUri(context,
                Uri.parse(model.getUri()));
    }

    /**
     * Reads the repository's sync log files (newest first, each with its text) and hands them to
     * the listeners on the main thread.
     */
    public final void listFiles() {
        ArrayList<FileItem> files = new ArrayList<>();
        if (sourceFile != null) {
            // Only log files are kept, each with its text; a failed read leaves the item without
            // content.
            files = DocumentFiles.listFiles(context, sourceFile, "", true, (name, f, mimeType, timestamp, used, isDirectory) -> {
                // The split check drops names with no dot-separated part: "sync" gives one part
                // and is skipped, while "a.log" gives two.
                if (isDirectory || name.split("\\.").length <= 1 || !name.endsWith(ArchiveFormat.LOG.extension)) {
                    return null;
                }
                FileItem item = new FileItem(timestamp, f);
                try {
                    item.setContent(DocumentFiles.readUriText(context, String.valueOf(f)));
                } catch (Exception e) {
                    Timber.e(e);
                }
                return item;
            });
            Collections.sort(files, new LogFileRecencyComparator());
        }
        // A final copy is needed because `files` is reassigned above and a lambda can only capture
        // effectively final locals.
        final ArrayList<FileItem> result = files;
        mainExecutor.execute(() -> {
            for (ListFilesCallback listener : Collections.unmodifiableSet(listeners)) {
                listener.onFilesLoaded(result);
            }
        });
    }

    public interface ListFilesCallback extends ListenerNotifier.Listener {
        void onFilesLoaded(ArrayList<FileItem> files);
    }
}
