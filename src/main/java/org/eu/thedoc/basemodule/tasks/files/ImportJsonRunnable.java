/*
 * Reads a JSON array of FileItem entries from a Uri and writes each valid entry as a new file in
 * the import directory, then posts NotifyImportDoneRunnable through mainExecutor. Entries that
 * lack a title or content, or whose title leads out of the directory, are reported to listeners as
 * invalid and skipped. A file that already exists is kept and the clash is only logged. Any
 * exception ends the run, sends its text to listeners and posts no completion.
 */
package org.eu.thedoc.basemodule.tasks.files;

import android.net.Uri;

import java.io.File;
import java.util.List;

import storage.FileItem;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

public final class ImportJsonRunnable implements Runnable {

    public final ImportTask task;
    public final Uri uri;

    public ImportJsonRunnable(ImportTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Uri uri = this.uri;
        ImportTask task = this.task;
        try {
            String text = DocumentFiles.readUriText(task.context, uri.toString());
            // nothing to import
            if (android.text.TextUtils.isEmpty(text)) {
                task.notifyListeners("JSON file is empty");
                return;
            }
            List<FileItem> entries = (List) new com.google.gson.Gson().fromJson(text,
                    new FileEntryListToken().getType());
            for (FileItem entry : entries) {
                if (entry == null || android.text.TextUtils.isEmpty(entry.getTitle())
                        || android.text.TextUtils.isEmpty(entry.getContent())) {
                    timber.log.Timber.w("JSON file is not valid", new Object[0]);
                    task.notifyListeners("JSON file is not valid");
                    continue;
                }
                WriteFileTask importer = task.importer;
                // A title such as "notes.md" has importer.dir as its parent, while "a/b.md" or
                // "../x" give another parent and are rejected below.
                File file = new File(importer.dir, entry.getTitle());
                // a title must not lead outside the target directory
                if (!importer.dir.equals(file.getParentFile())) {
                    timber.log.Timber.w("JSON file is not valid", new Object[0]);
                    task.notifyListeners("JSON file is not valid");
                    continue;
                }
                // An existing file is never overwritten; the skip is logged but listeners get no
                // message for it.
                boolean flag = false;
                if (!file.exists()) {
                    DocumentFiles.writeFile(file, entry.getContent());
                    flag = true;
                }
                if (!flag) {
                    timber.log.Timber.w("File already exists %s", new Object[]{entry.getTitle()});
                }
            }

            // Posted once after the loop even when every entry was skipped, so listeners may get
            // invalid messages followed by onImported.
            task.mainExecutor.execute(new NotifyImportDoneRunnable(task));

        } catch (Exception e) {
            timber.log.Timber.e(e);
            task.notifyListeners(e.toString());
        }
    }
}
