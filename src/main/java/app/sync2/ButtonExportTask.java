package app.sync2;

import android.content.Context;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;
import dispatch.TaskCallback;
import export.ExportFiles;
import json.JsonBuilder;

import java.io.File;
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
        // With no buttons there is nothing to export, and no file is created.
        if (all.isEmpty()) {
            task.notifyListeners("No Markdown Buttons!");
        } else {
            try {
                JsonBuilder writer = new JsonBuilder();
                writer.enableFormatting();
                String bytes = writer.build().toJson(all);
                // The timestamp in the name keeps repeated exports from reusing one file
                // name.
                String folderName = "markdown_buttons_" + DateFormats.timestampForFilename();
                File markdownFile = ExportFiles.newFile(context,
                        folderName,
                        ArchiveFormat.JSON.extension);
                DocumentFiles.writeFile(markdownFile, bytes);
                // The exported file is handed back through the task's executor.
                task.executor.execute(new TaskCallback(3, task, markdownFile));
            } catch (Exception e) {
                task.notifyListeners(e.toString());
            }
        }
    }
}
