/*
 * Holds the work directory and Context for scans and starts each scan on the base class executor.
 * ScanFilesRunnable reads dir, context and mainExecutor from this task, and listeners get
 * onFilesScanned with the sorted list later.
 */
package org.eu.thedoc.basemodule.tasks.files;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ScanFilesTask extends ListenerNotifier<ScanFilesTask.ScanFilesListener> {

    public final File dir;
    public final Context context;

    public ScanFilesTask(Context context, File dir) {
        this.dir = dir;
        this.context = context;
    }

    /**
     * Queues the scan on executor and returns at once. The result arrives later through
     * mainExecutor.
     */
    public final void scanFiles(boolean recursive) {
        // ".+" matches any name of one or more characters, so only the directory check in
        // FileEntryCallback removes entries.
        String filter = ".+";
        ScanFilesRunnable runnable = new ScanFilesRunnable(this, filter, recursive);
        // execute task
        executor.execute(runnable);
    }

    public interface ScanFilesListener extends ListenerNotifier.Listener {
        void onFilesScanned(ArrayList files);
    }
}
