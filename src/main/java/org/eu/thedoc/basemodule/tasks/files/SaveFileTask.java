/*
 * Holds the work directory for saves and declares the onSaved listener. SaveFileRunnable reads
 * dir, listeners and mainExecutor from this task.
 */
package org.eu.thedoc.basemodule.tasks.files;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SaveFileTask extends ListenerNotifier<SaveFileTask.SaveFileListener> {

    public final File dir;

    public SaveFileTask(File dir) {
        this.dir = dir;
    }

    public interface SaveFileListener extends ListenerNotifier.Listener {
        void onSaved();
    }
}
