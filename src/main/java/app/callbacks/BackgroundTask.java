/*
 * Runs one of four background jobs selected by kind, casting target and arg for each job. Kind 0
 * appends an unchecked task line to a note and reloads its item list. Kind 1 writes text to an
 * HTML writer. Kind 2 lists a notebook's recycle bin and hands the sorted entries to listeners.
 * Any other kind copies a file into the app's ".styles" folder. Kind 2 and the default deliver
 * success through the presenter's mainExecutor, while their failure paths call notifyListeners
 * instead.
 */
package app.callbacks;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import com.vladsch.flexmark.html.HtmlWriter;
import org.eu.thedoc.bibtex.utils.BibTexExportPresenter;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import java.util.Collections;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import recyclebin.DeletionDateComparator;
import recyclebin.RecycleBinLoader;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public BackgroundTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    NoteEditFragment fragment = (NoteEditFragment) this.target;
                    String task = (String) this.arg;
                    RecyclerView taskList = fragment.itemsList;
                    // Makes the task start on its own line; example: text "a" with task "buy"
                    // becomes "a\n- [ ] buy\n".
                    if (fragment.editor.getText() != null && !fragment.editor.getText().toString().endsWith("\n")) {
                        fragment.editor.getText().append("\n");
                    }
                    EditorTextUtils.lineStart(fragment.editor.getText().length(), fragment.editor.getText());
                    fragment.editor.getText().append("- [ ] ").append(task).append("\n");
                    fragment.editor.getText().length();
                    // Copies the editor text into the note model before the item list is reloaded.
                    fragment.currentNote.content = fragment.editor.getText().toString();
                    // The rows are diffed off the main thread, so the scroll waits until they show.
                    fragment.loadItems(() -> {
                        if (taskList.getLayoutManager() != null) {
                            // Scrolls to the last adapter row; with an empty adapter the position
                            // is -1.
                            taskList.getLayoutManager().scrollToPosition(fragment.adapter.getItemCount() - 1);
                        }
                    });
                    return;
                }
            case 1:
                ((HtmlWriter) this.target).text((String) this.arg);
                return;
            case 2:
                {
                    RecycleBinLoader loader = (RecycleBinLoader) this.target;
                    RepositoryModel notebook = (RepositoryModel) this.arg;
                    Context context = loader.context;
                    // The bin is the "recycle-bin" child of the notebook's root URI; if it is
                    // absent or does not exist, listeners get the "recycle bin null" message.
                    DocumentFile folder = DocumentFiles.getChild(context, Uri.parse(notebook.getUri()), "recycle-bin");
                    if (folder != null && folder.exists()) {
                        // The ".info" child is stored on the loader, apart from the listed
                        // entries.
                        loader.folder = DocumentFiles.getChild(context, folder.getUri(), ".info");
                        // Every file of the bin but its ".info" index is an entry.
                        DocumentFiles.EntryFactory entries = (name, uri, path, lastModified, size, isDirectory) -> {
                            // Null is returned for folders and for the ".info" file.
                            if (isDirectory || ".info".equals(name)) {
                                return null;
                            }
                            NoteFileModel entry = new NoteFileModel();
                            entry.uid = uri.toString();
                            // The file name fills both mimeType and displayName before resolveType
                            // runs.
                            entry.mimeType = name;
                            entry.displayName = name;
                            entry.resolveType();
                            entry.size = size;
                            entry.uri = uri.toString();
                            // The last-modified time fills both date fields.
                            entry.date = lastModified;
                            entry.modifiedDate = lastModified;
                            return entry;
                        };
                        ArrayList list = DocumentFiles.listFiles(context, folder, "", true, entries);
                        list.sort(new DeletionDateComparator());
                        Timber.i("got %s", new Object[]{list.size()});
                        // Listeners are called on the main executor, each with the same list
                        // instance.
                        loader.mainExecutor.execute(() -> {
                            for (RecycleBinLoader.Callback callback : Collections.unmodifiableSet(loader.listeners)) {
                                callback.onItemsLoaded(list);
                            }
                        });
                    } else {
                        loader.notifyListeners("recycle bin null");
                    }
                    return;
                }
            default:
                {
                    BibTexExportPresenter presenter = (BibTexExportPresenter) this.target;
                    File source = (File) this.arg;
                    // The copy goes to the ".styles" folder under the app's files directory and
                    // keeps the source's file name.
                    File stylesDir = new File(presenter.context.getFilesDir(), ".styles");
                    File destination = new File(stylesDir, source.getName());
                    try {
                        if (destination.exists()) {
                            destination.delete();
                        }
                        // Both streams close when the block ends, even if the copy throws.
                        try (FileInputStream in = new FileInputStream(source);
                                FileOutputStream out = new FileOutputStream(destination)) {
                            DocumentFiles.copyStream(in, out);
                        }
                        // onComplete is posted only after the copy finishes without an exception.
                        presenter.mainExecutor.execute(() -> {
                            for (BibTexExportPresenter.ExportView view : Collections.unmodifiableSet(presenter.listeners)) {
                                view.onComplete();
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while deleting, opening, copying or closing reaches
                        // listeners as the exception's string.
                        presenter.notifyListeners(e.toString());
                    }
                    return;
                }
        }
    }
}
