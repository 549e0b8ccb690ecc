/*
 * Holds the Context used to read the source Uri and a WriteFileTask whose dir is the import
 * target. ImportJsonRunnable uses both and then calls onImported on these listeners.
 */
package org.eu.thedoc.basemodule.tasks.files;

import android.content.Context;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ImportTask extends ListenerNotifier<ImportTask.ImportListener> {

    public final Context context;
    public final WriteFileTask importer;

    public ImportTask(Context context, File dir) {
        this.context = context;
        this.importer = new WriteFileTask(dir);
    }

    public interface ImportListener extends ListenerNotifier.Listener {
        void onImported();
    }
}
