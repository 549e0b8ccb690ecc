/*
 * Calls onSaved on each listener of a SaveFileTask; SaveFileRunnable posts it through mainExecutor
 * after a successful write.
 */
package org.eu.thedoc.basemodule.tasks.files;

import java.util.Collections;

public final class NotifySaveDoneRunnable implements Runnable {

    public final SaveFileTask task;

    public NotifySaveDoneRunnable(SaveFileTask task, String title) {
        this.task = task;
    }

    @Override
    public final void run() {
        for (SaveFileTask.SaveFileListener saveFileListener : Collections.unmodifiableSet(
                this.task.listeners)) {
            saveFileListener.onSaved();
        }
    }
}
