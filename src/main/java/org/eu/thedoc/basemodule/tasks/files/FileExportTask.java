/*
 * Holds a Context for exporting and declares the listener called with the exported File; the
 * notifier base class keeps the listeners and no export work is defined here.
 */
package org.eu.thedoc.basemodule.tasks.files;

import android.content.Context;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class FileExportTask extends ListenerNotifier<FileExportTask.FileExportListener> {

    public final Context context;

    public FileExportTask(Context context) {
        this.context = context;
    }

    public interface FileExportListener extends ListenerNotifier.Listener {
        void onFileExported(File file);
    }
}
