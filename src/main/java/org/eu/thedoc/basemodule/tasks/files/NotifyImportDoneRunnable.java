package org.eu.thedoc.basemodule.tasks.files;

import java.util.Collections;
import java.util.Iterator;

/**
 * Runs through mainExecutor and calls onImported on every listener of the import task.
 */
public final class NotifyImportDoneRunnable implements Runnable {

    public final ImportTask task;

    public NotifyImportDoneRunnable(ImportTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        for (Iterator iterator = Collections.unmodifiableSet(this.task.listeners).iterator(); iterator.hasNext(); ) {
            ImportTask.ImportListener listener = (ImportTask.ImportListener) iterator.next();
            listener.onImported();
        }
    }
}
