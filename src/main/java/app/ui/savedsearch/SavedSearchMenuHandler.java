/*
 * Plays two roles through one Object target. As a folder-scan entry factory, it turns scanned
 * files into StorageModel records for a repository id. As a popup-menu listener on the
 * saved-search dialog, it starts JSON import, exports the saved searches as a pretty-printed JSON
 * file, or asks the user to confirm a reset. The constructor used decides which role works;
 * calling the other role's method makes the target cast throw ClassCastException.
 */
package app.ui.savedsearch;

import android.content.Context;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.io.File;
import java.util.Collections;
import java.util.List;

import com.google.gson.GsonBuilder;

import app.storage.FolderScanner;
import app.storage.StorageModel;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesFileManager;

public final class SavedSearchMenuHandler implements PopupMenu.OnMenuItemClickListener, FolderScanner.EntryFactory {

    /**
     * Holds a repository id String in the factory role and a SavedSearchDialogFragment in the menu
     * role.
     */
    public final Object target;

    public SavedSearchMenuHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object create(String name, Uri uri, String path, long lastModified, long size, boolean isDirectory) {
        final String repositoryId = (String) target;
        // Directories and cache or database side files are not listed.
        if (isDirectory) return null;
        // Matching is done on the URI string. Paths under the two cache folders, -wal and -shm
        // side files, and .lck files are skipped; for example, notes.db-wal returns null.
        String docStr = uri.toString();
        if (docStr.contains("/cache/WebView/") || docStr.contains("/cache/image_cache/") || docStr.endsWith(".db-wal") || docStr.endsWith(".db-shm") || docStr.endsWith(".lck"))
            return null;
        // Each accepted entry is recorded as a file under the repository id, with its name, URI,
        // size and modification time.
        var document = new StorageModel();
        document.setParent(repositoryId);
        document.setTitle(name);
        document.setLastModified(lastModified);
        document.setUri(uri.toString());
        document.setSize(size);
        document.setType("file");

        return document;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        SavedSearchDialogFragment dialog = (SavedSearchDialogFragment) target;
        // Unknown item ids do nothing but still return true, so every click is consumed.
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_saved_search_backup_import) {
            // Import only opens the JSON picker; the picked file is not read in this method.
            dialog.intentResultHandler.pickJson(116, false);
        } else if (itemId == R.id.menu_saved_search_backup_export) {
            SavedSearchesFileManager saveRegistry = dialog.getComposition().getAppComponent().savedSearchesComponents.fileManager;
            // The snapshot is taken on the calling thread before the task is queued, and it
            // renumbers positions to the current on-screen order, including drag reorders.
            List<SortableItemModel> backupItems = dialog.adapter.snapshotItems();
            saveRegistry.executor.execute(() -> {
                Context context = saveRegistry.context;
                // An empty list sends an error message to the listeners instead of writing a file.
                if (backupItems.isEmpty()) {
                    saveRegistry.notifyListeners(context.getString(R.string.dialog_saved_search_backup_error_no_saved_search_found));
                    return;
                }
                try {
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(backupItems);
                    // The file goes in the app cache directory, named saved_searches_ plus a
                    // timestamp plus the JSON extension, so exports with different timestamps
                    // never overwrite each other.
                    File file = new File(context.getCacheDir(), "saved_searches_" + DateFormats.timestampForFilename() + "." + ArchiveFormat.JSON.extension);
                    DocumentFiles.writeFile(file, json);
                    // The listeners share the written file.
                    saveRegistry.mainExecutor.execute(() -> {
                        for (SavedSearchesFileManager.FileManagerListener listener : Collections.unmodifiableSet(saveRegistry.listeners)) {
                            listener.onFileChanged(file);
                        }
                    });
                } catch (Exception e) {
                    // Any failure while serializing or writing is reported as the exception's text
                    // instead of being thrown, so the executor task ends normally.
                    saveRegistry.notifyListeners(e.toString());
                }
            });
        } else if (itemId == R.id.menu_saved_search_reset) {
            DialogLauncher launcher = dialog.getComposition().fragmentComponents.getDialog();
            Context context = dialog.requireContext();
            String confirmTitle = dialog.getString(R.string.dialog_title_confirm);
            // This body text is a literal, not a string resource.
            String bodyText = "Do you want to reset and delete all saved searches?";
            String yesText = dialog.getString(R.string.action_reset);
            String noText = dialog.getString(R.string.dialog_btn_cancel);
            // Confirming runs ConfirmDeleteListener, which queues the deletion task.
            ConfirmationDialogFragment.ConfirmationListener listener = new ConfirmDeleteListener(dialog);
            launcher.showAlertDialog(context, confirmTitle, bodyText, yesText, noText, listener);
        }

        return true;
    }

    /**
     * Builds the factory role, with the repository id as the target.
     */
    public SavedSearchMenuHandler(FolderScanner scanner, String repositoryId) {
        this.target = repositoryId;
    }
}
