/*
 * Reads every stored markdown button, serializes the list to pretty-printed JSON with Gson and
 * writes it to a timestamped cache file. That file then goes to ExportTask's listeners through
 * onFileReady on the task's main executor. An empty table, or an exception while serializing or
 * writing, is reported through the task's notifyListeners message instead.
 */
package app.sync;

import android.content.Context;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;
import com.google.gson.GsonBuilder;

import files.AppFiles;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.ButtonDao;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ExportTask;

/** Exports all markdown buttons as JSON (split from KeyGenerationTask, whose mode 2 it was). */
public final class ButtonExportTask implements Runnable {
    public final ExportTask task;
    public final ButtonDao buttons;
    public final Context context;

    public ButtonExportTask(ExportTask task, ButtonDao buttons, Context context) {
        this.task = task;
        this.buttons = buttons;
        this.context = context;
    }

    @Override
    public final void run() {
        List<ButtonModel> all = buttons.getAll();
        // An empty list returns before any file is created, so this task never writes an empty
        // JSON array.
        if (all.isEmpty()) {
            task.notifyListeners("No Markdown Buttons!");
        } else {
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.setPrettyPrinting();
                String json = builder.create().toJson(all);
                String fileName = "markdown_buttons_" + DateFormats.timestampForFilename();
                // createCacheFile joins the markdown_buttons_ prefix plus the timestamp with the
                // JSON format's extension.
                File jsonFile = AppFiles.createCacheFile(context,
                        fileName,
                        ArchiveFormat.JSON.extension);
                DocumentFiles.writeFile(jsonFile, json);
                // The exported file is handed back through the task's main-thread executor.
                task.mainExecutor.execute(() -> {
                    for (ExportTask.Callbacks listener : Collections.unmodifiableSet(task.listeners)) {
                        listener.onFileReady(jsonFile);
                    }
                });
            } catch (Exception e) {
                // Failures from Gson, file creation or the write all reach the listeners as the
                // exception's toString text.
                task.notifyListeners(e.toString());
            }
        }
    }
}
