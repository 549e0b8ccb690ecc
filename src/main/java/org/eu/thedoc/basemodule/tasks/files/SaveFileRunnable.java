/*
 * Saves an entry in the task directory, either over the file of the same name or under a new
 * title, with the old file deleted after the rename. Success posts NotifySaveDoneRunnable through
 * mainExecutor. A name clash or an IOException is sent to listeners as text.
 */
package org.eu.thedoc.basemodule.tasks.files;

import java.io.File;
import java.io.IOException;

import storage.FileItem;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;

public final class SaveFileRunnable implements Runnable {

    public final SaveFileTask task;
    public final String name;
    public final FileItem entry;

    public SaveFileRunnable(SaveFileTask task, String name, FileItem entry) {
        this.task = task;
        this.name = name;
        this.entry = entry;
    }

    @Override
    public final void run() {
        SaveFileTask task = this.task;
        ThreadPools.MainThreadExecutor executor = task.mainExecutor;
        File dir = task.dir;
        String fileName = this.name;
        // The file under the current name, while file2 below is the target under the entry's
        // title.
        File file = new File(dir, fileName);
        FileItem entry = this.entry;
        File file2 = new File(dir, entry.getTitle());
        try {
            // With an unchanged name the file is overwritten without any existence check.
            if (fileName.equals(entry.getTitle())) {
                // save in place same name
                DocumentFiles.writeFile(file, entry.getContent());
                executor.execute(new NotifySaveDoneRunnable(task, entry.getTitle()));
            } else if (!file2.exists() && file.exists()) {
                // save with rename - remove other file
                DocumentFiles.writeFile(file2, entry.getContent());
                // The old file is deleted only after the new one is written, so an IOException
                // during the write leaves the old copy in place.
                file.delete();
                executor.execute(new NotifySaveDoneRunnable(task, entry.getTitle()));
            } else {
                // For example, renaming "a.md" to "b.md" ends here when "b.md" already exists or
                // "a.md" is missing, and nothing is written.
                task.notifyListeners("File with same name exists");
            }
        } catch (IOException e) {
            timber.log.Timber.e(e);
            task.notifyListeners(e.toString());
        }
    }
}
