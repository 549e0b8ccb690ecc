package runnables;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;

import timber.log.Timber;

/**
 * Deletes one file of a work directory (a file: or a document uri) and reports its name to the
 * task's listeners; a failure goes to them as a message. Kind 1 is the file-task hub's delete.
 */
public final class DeleteFileRunnable implements Runnable {
    public final int kind;
    public final ListenerRegistry task;
    public final Uri uri;

    public DeleteFileRunnable(int kind, ListenerRegistry task, Uri uri) {
        this.kind = kind;
        this.task = task;
        this.uri = uri;
    }

    @Override
    public void run() {
        CreateFileTask createTask = (CreateFileTask) task;
        try {
            String name;
            boolean deleted;
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                name = file.getName();
                deleted = file.delete();
            } else {
                DocumentFile file = DocumentFile.fromSingleUri(createTask.context, uri);
                name = file == null ? uri.getLastPathSegment() : file.getName();
                deleted = file != null && file.delete();
            }
            if (!deleted) {
                createTask.notifyListeners("File doesn't exist: " + name);
                return;
            }
            createTask.mainExecutor.execute(() -> {
                for (CreateFileTask.CreateFileListener listener : java.util.Collections.unmodifiableSet(createTask.listeners)) {
                    listener.onNameChosen(name);
                }
            });
        } catch (Exception e) {
            Timber.e(e);
            createTask.notifyListeners(e.toString());
        }
    }
}
