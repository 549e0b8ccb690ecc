/*
 * Runs one of three tasks chosen by an integer type, with arg, extra and extra2 holding
 * branch-specific values. Type 0 creates a WebDAV folder and, on success, posts a folder-changed
 * notification. Type 1 passes a note to a found callback, or a not-found message to an error
 * callback. Any other type hands prepared button data to sorter listeners. Every branch casts its
 * owner and arguments, so callers must build the runnable with the classes the chosen branch
 * expects.
 */
package filetasks;

import timber.log.Timber;

import android.net.TrafficStats;

import app.markdown.editor.EditorTextUtils;
import app.notes.NoteFolderPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.function.Consumer;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsSorter;

import android.net.Uri;

import com.github.sardine.Sardine;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final ListenerRegistry owner;
    public final Object arg;
    public final Object extra;
    public final Object extra2;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final FolderObservable folderObservable = (FolderObservable) this.owner;
                final String folder = (String) this.arg;
                final String baseUrl = (String) this.extra;
                final Sardine webDavClient = (Sardine) this.extra2;
                Timber.d("create folder %s", folder);
                // Tags this thread's traffic with 2, separating folder creation from folder
                // listing (tag 1) in traffic stats.
                TrafficStats.setThreadStatsTag(2);
                try {
                    String folderPath;
                    // A trailing slash is added when missing, and segments are percent-encoded
                    // with slashes kept, e.g. "my notes" becomes "my%20notes/".
                    if (folder.endsWith("/")) {
                        folderPath = folder;
                    }
                    else {
                        folderPath = folder.concat("/");
                    }
                    final String formattedPath = Uri.encode(folderPath, "/");
                    final String url = EditorTextUtils.joinPath(baseUrl, formattedPath);
                    // WebDAV request that creates the folder (MKCOL)
                    webDavClient.createDirectory(url);
                    // Listeners receive the original folder string, not the encoded URL, through
                    // NotifyRunnable type 0; a failure sends only the exception message.
                    folderObservable.mainExecutor.execute(new NotifyRunnable(folderObservable, folder, 0));
                }
                catch (Exception ex) {
                    Timber.e(ex);
                    folderObservable.notifyListeners(ex.getMessage());
                }
                return;
            case 1:
                final NoteFolderPresenter noteFolderPresenter = (NoteFolderPresenter) this.owner;
                final Note noteRecord = (Note) this.arg;
                final Consumer onFound = (Consumer) this.extra;
                final Consumer onError = (Consumer) this.extra2;
                // Both callbacks run on the thread that executes this runnable; a null note takes
                // the error path with a localized string.
                if (noteRecord != null) {
                    onFound.accept(noteRecord);
                }
                else {
                    onError.accept(noteFolderPresenter.context.getString(R.string.toast_error_note_not_found));
                }
                return;
            default:
                final ButtonsSorter buttonsSorter = (ButtonsSorter) this.owner;
                final LinkedHashMap titles = (LinkedHashMap) this.arg;
                final ArrayList indexedButtons = (ArrayList) this.extra;
                final ArrayList indexedDisabledButtons = (ArrayList) this.extra2;
                final Iterator iterator = Collections.unmodifiableSet(buttonsSorter.listeners).iterator();
                while (iterator.hasNext()) {
                    ((ButtonsSorter.Listener) iterator.next()).onButtonsPrepared(titles, indexedButtons, indexedDisabledButtons);
                }
        }
    }

    public TaskRunnable(final ListenerRegistry owner, final Object arg, final Object extra, final Object extra2, final int type) {
        this.type = type;
        this.owner = owner;
        this.arg = arg;
        this.extra = extra;
        this.extra2 = extra2;
    }
}
