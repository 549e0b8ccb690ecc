/*
 * Builds FileItems for the task directory through FileEntryCallback, which applies filter and,
 * when recursive is set, loads each file's text. The result reaches listeners through a
 * NotifyRunnable run on mainExecutor.
 */
package org.eu.thedoc.basemodule.tasks.files;

import java.io.File;
import java.util.ArrayList;

import filetasks.NotifyRunnable;
import storage.FileItem;
import app.markdown.editor.DocumentFiles;

/**
 * Lists the task directory, sorts the entries by title and posts the list through mainExecutor.
 */
public final class ScanFilesRunnable implements Runnable {

    public final ScanFilesTask task;
    public final String filter;
    public final boolean recursive;

    public ScanFilesRunnable(ScanFilesTask task, String filter, boolean recursive) {
        this.task = task;
        this.filter = filter;
        this.recursive = recursive;
    }

    @Override
    public final void run() {
        ScanFilesTask task = this.task;
        File dir = task.dir;
        androidx.documentfile.provider.DocumentFile dictionaryDir = androidx.documentfile.provider.DocumentFile.fromFile(dir);
        // The listing call always gets true, and recursive only tells FileEntryCallback whether to
        // read file content.
        ArrayList<FileItem> items = DocumentFiles.listFiles(
                this.task.context,
                dictionaryDir,
                "",
                true,
                new FileEntryCallback(task, filter, recursive));
        // sort files by name
        items.sort(new FileNameComparator());
        // notify
        task.mainExecutor.execute(new NotifyRunnable(task, items, 1));
    }
}
