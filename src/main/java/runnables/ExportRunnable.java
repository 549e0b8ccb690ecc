package runnables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.basemodule.tasks.files.FileExportTask;

import storage.FileItem;

import timber.log.Timber;

/**
 * Writes the files (name and content) as one JSON list into the cache directory, the form the
 * file-task hub's JSON import reads back, and hands the written file to the task's listeners.
 * Kind 1 is the file-task hub's export.
 */
public final class ExportRunnable implements Runnable {
    public final int kind;
    public final ListenerRegistry task;
    public final List<FileItem> items;

    public ExportRunnable(int kind, ListenerRegistry task, List<FileItem> items) {
        this.kind = kind;
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        FileExportTask exportTask = (FileExportTask) task;
        try {
            ArrayList<FileItem> entries = new ArrayList<>();
            for (FileItem item : items) {
                String content = item.getContent();
                if (content == null && item.getFile() != null) {
                    content = DocumentFiles.readFile(item.getFile());
                }
                // the file's name, which the import writes back as is (the title has lost the extension)
                entries.add(new FileItem(FileItem.getUriString(item) != null ? item.getFile().getName() : item.getTitle(), content));
            }
            File output = new File(exportTask.context.getCacheDir(),
                    (entries.size() == 1 ? items.get(0).getTitle() : "export") + ".json");
            DocumentFiles.writeFile(output, new com.google.gson.Gson().toJson(entries));
            exportTask.mainExecutor.execute(() -> {
                for (FileExportTask.FileExportListener listener : java.util.Collections.unmodifiableSet(exportTask.listeners)) {
                    listener.onFileExported(output);
                }
            });
        } catch (Exception e) {
            Timber.e(e);
            exportTask.notifyListeners(e.toString());
        }
    }
}
