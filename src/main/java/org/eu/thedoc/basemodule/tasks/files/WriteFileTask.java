package org.eu.thedoc.basemodule.tasks.files;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import storage.FileItem;

public final class WriteFileTask extends ListenerNotifier<WriteFileTask.WriteFileListener> {

    public final File dir;

    public WriteFileTask(File file) {
        dir = file;
    }

    /**
     * Queues the write on executor and returns at once. Success is posted through
     * mainExecutor, and errors reach listeners as message text.
     */
    public final void writeFile(FileItem fileItem) {
        WriteFileRunnable runnable = new WriteFileRunnable(this, fileItem);
        // execute task
        executor.execute(runnable);
    }

    public interface WriteFileListener extends ListenerNotifier.Listener {
        void onWritten();
    }
}
