/*
 * Runs one of two jobs chosen by the action code, casting the three Object fields to what that job
 * needs, so arguments that don't fit the action fail with ClassCastException only when the task
 * runs. The export job reads every snippet, pretty-prints them as JSON into a timestamped cache
 * file and gives that file to each export listener on the main executor. The other job replaces a
 * character range of an Editable with a string.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import android.content.Context;
import android.text.Editable;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.widgets.editor.Editor;


/**
 * Exports all text snippets to a JSON file, or replaces a range of an editable with text.
 */
public final class SnippetActionTask implements Runnable {

    public final Object extra;
    public final Object data;
    public final Object target;

    public final int action;

    public SnippetActionTask(Object target, Object data, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Action 0 exports: target is the ExportSnippetsManager, data the TextSnippetDao, extra a
        // Context. Any other action replaces text: target is an Editable, data an int pair, extra
        // the new string.
        switch (action) {
            case 0: {
                final ExportSnippetsManager presenter = (ExportSnippetsManager) target;
                final TextSnippetDao dao = (TextSnippetDao) data;
                final Context context = (Context) extra;

                final List<StringPairModel> allSnippets = dao.getAll();
                // With no snippets, listeners get a not-found message and no file is written.
                if (allSnippets.isEmpty()) {
                    presenter.notifyListeners(context.getString(R.string.fragment_note_error_text_snippets_not_found));
                } else {
                    try {
                        final String json = new GsonBuilder().setPrettyPrinting().create().toJson(allSnippets);
                        // The name is text_snippets_, then the DateFormats timestamp, then a dot
                        // and the extension of ArchiveFormat.JSON, so repeated exports differ only
                        // by timestamp.
                        final String filename = "text_snippets_" + DateFormats.timestampForFilename();
                        final File destFile = new File(context.getCacheDir(), filename + "." + ArchiveFormat.JSON.extension);
                        DocumentFiles.writeFile(destFile, json);
                        presenter.mainExecutor.execute(() -> {
                            for (ExportSnippetsManager.ExportListener listener : Collections.unmodifiableSet(presenter.listeners)) {
                                listener.onExported(destFile);
                            }
                        });
                    } catch (Exception e) {
                        // A Gson or file-write exception reaches listeners as its toString text,
                        // and no listener gets onExported in that case.
                        presenter.notifyListeners(e.toString());
                    }
                }
            }
            // Without this break, action 0 would fall into the default case and cast the manager
            // to Editable.
            break;

            default: {

                final Editable editable = (Editable) target;
                final int[] data = (int[]) this.data;
                final String name = (String) this.extra;

                final int color = Editor.NONE;
                // Replaces the characters from data[0] up to but not including data[1]; for
                // example {3, 7} swaps four characters for the string, and equal ends insert it.
                editable.replace(data[0], data[1], name);
            }
            break;
        }

    }
}
