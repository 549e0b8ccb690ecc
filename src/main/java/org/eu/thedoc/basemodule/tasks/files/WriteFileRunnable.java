/*
 * Writes one entry as a new file in the task directory and never overwrites an existing one. On
 * success, onWritten runs on each listener through mainExecutor; otherwise a message goes to
 * listeners.
 */
package org.eu.thedoc.basemodule.tasks.files;


import java.io.File;

import storage.FileItem;
import app.markdown.editor.DocumentFiles;

public final class WriteFileRunnable implements Runnable {

    public final WriteFileTask task;
    public final FileItem entry;

    public WriteFileRunnable(WriteFileTask task, FileItem entry) {
        this.task = task;
        this.entry = entry;
    }

    @Override
    public final void run() {
        WriteFileTask task = this.task;
        final FileItem entry = this.entry;
        try {
            File file = new File(task.dir, entry.getTitle());
            boolean ok = false;
            if (!file.exists()) {
                DocumentFiles.writeFile(file, entry.getContent());
                ok = true;
            }
            if (ok) {
                task.mainExecutor.execute(() -> {
                    // Iterates an unmodifiable view, so a listener cannot change the set through
                    // this loop.
                    for (WriteFileTask.WriteFileListener listener : java.util.Collections.unmodifiableSet(task.listeners)) {
                        listener.onWritten();
                    }
                });
            } else {
                // An existing file gets this message and no write, and onWritten is not called.
                task.notifyListeners("File with same name exists");
            }
        } catch (Exception e) {
            // Any exception, such as a failed write, is reported as its text, and nothing is
            // posted to mainExecutor.
            task.notifyListeners(e.toString());
        }
    }
}
