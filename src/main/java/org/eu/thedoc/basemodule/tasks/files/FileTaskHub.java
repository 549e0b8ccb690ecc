/*
 * Builds the work directory under the app's internal files directory and hands it to each task
 * that works on files, so they all read and write one place. A missing directory is created, and
 * only a successful creation is logged. The tasks are built in either case. The create and export
 * tasks get only the context, and import gets both the context and the directory.
 */
package org.eu.thedoc.basemodule.tasks.files;

import android.content.Context;

import java.io.File;

public final class FileTaskHub {

    public final WorkDirTask workDirTask;
    public final ScanFilesTask scanTask;
    public final WriteFileTask writeTask;
    public final SaveFileTask saveTask;
    public final CreateFileTask createTask;
    public final ImportTask importTask;
    public final FileExportTask exportTask;

    public FileTaskHub(Context context, String workDirName) {
        File parentDir = context.getFilesDir();
        File dir = new File(parentDir, workDirName);
        if (!dir.exists()) {
            boolean created = dir.mkdirs();
            if (created)
                timber.log.Timber.i("created %s", new Object[]{dir.getAbsolutePath()});
        }
        workDirTask = new WorkDirTask(dir);
        scanTask = new ScanFilesTask(context, dir);
        writeTask = new WriteFileTask(dir);
        saveTask = new SaveFileTask(dir);
        createTask = new CreateFileTask(context);
        // ImportTask builds its own WriteFileTask on this directory, a separate instance from
        // writeTask with its own listeners.
        importTask = new ImportTask(context, dir);
        exportTask = new FileExportTask(context);
    }
}
