/*
 * Bundles six unrelated small jobs behind one Runnable: kind picks a branch, and target and
 * payload are cast to the types that branch needs, so a mismatched pair fails with
 * ClassCastException when run, not when built. Kind 0 runs a scheduled task and reports a thrown
 * Exception to its owner's future. Kinds 1 and 4 send an error string to every listener, and kind
 * 2 renders a node's children. Kind 3 deletes a notebook's recycle-bin folder, kind 5 opens a
 * restore dialog for a backup file, and any other kind writes saved searches to a JSON cache file.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import app.crypto.OpenPgpManager;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.sync.SyncBasePresenter;
import app.tasks.ScheduledTaskFuture.FutureOwner;
import androidx.documentfile.provider.DocumentFile;
import app.markdown.editor.DocumentFiles;
import com.google.gson.GsonBuilder;
import com.vladsch.flexmark.html.renderer.NodeRendererContext;
import com.vladsch.flexmark.util.ast.Node;
import files.AppFiles;
import timber.log.Timber;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.settings.backup.PrefsBackupFragment;
import org.eu.thedoc.valbenex.utils.tasks.backup.NotifyRunnable;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesFileManager;
import recyclebin.RecycleBinPresenter;
import storage.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class ActionRunnable implements Runnable {
    /**
     * Branch selector: values 0 through 5 have their own cases, and every other value takes the
     * saved-searches export path.
     */
    public final int kind;
    /**
     * Object the branch acts on, with its type fixed by kind: for example a Runnable for kind 0 or
     * a SavedSearchesFileManager for the default path.
     */
    public final Object target;
    /**
     * Second argument, also typed by kind: a FutureOwner, a message String, a Node, a
     * RepositoryModel, a FileItem or a List.
     */
    public final Object payload;

    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Runnable runnable = (Runnable) this.target;
                FutureOwner futureOwner = (FutureOwner) this.payload;
                try {
                    runnable.run();
                    // Success leaves the future open, which suits a repeating schedule. An
                    // Exception completes it exceptionally, and ScheduledTaskFuture.afterDone then
                    // cancels the underlying schedule.
                    return;
                } catch (Exception e) {
                    futureOwner.future.setException(e);
                    return;
                }
            case 1:
                OpenPgpManager openPgpManager = (OpenPgpManager) this.target;
                String message = (String) this.payload;
                // Each listener gets the same message, in the set's iteration order, through a
                // read-only view of the live set.
                for (Object listener : Collections.unmodifiableSet(openPgpManager.listeners)) {
                    ((OpenPgpManager.OpenPgpListener) listener).onOpenPgpError(message);
                }
                return;
            case 2:
                ((NodeRendererContext) this.target).renderChildren((Node) this.payload);
                return;
            case 3:
                RecycleBinPresenter recycleBinPresenter = (RecycleBinPresenter) this.target;
                RepositoryModel notebookModel = (RepositoryModel) this.payload;
                // Resolves the folder named recycle-bin under the notebook's root, whose URI is
                // parsed from the string stored on the model.
                DocumentFile findDocument = DocumentFiles.findDocumentByPath(recycleBinPresenter.context, Uri.parse(notebookModel.getUri()), "recycle-bin");
                // DocumentFile.delete reports failure only through its return value, so both
                // outcomes are handled here instead of in a catch.
                if (findDocument.delete()) {
                    // Success callbacks are posted to the presenter's executor rather than run on
                    // the thread that did the delete.
                    recycleBinPresenter.executor.execute(() -> {
                        for (RecycleBinPresenter.Callback callback : Collections.unmodifiableSet(recycleBinPresenter.listeners)) {
                            callback.onBinEmptied();
                        }
                    });
                    Timber.i("deleted recycle bin folder: %s", findDocument.getName());
                    return;
                } else {
                    // On failure, listeners get a fixed English message through notifyListeners
                    // and no success callback fires.
                    recycleBinPresenter.notifyListeners("Can't delete recycle bin folder");
                    return;
                }
            case 4:
                SyncBasePresenter syncBasePresenter = (SyncBasePresenter) this.target;
                String error = (String) this.payload;
                for (Object listener : Collections.unmodifiableSet(syncBasePresenter.listeners)) {
                    ((SyncBasePresenter.Listener) listener).onSyncError(error);
                }
                return;
            case 5:
                FileItem fileItem = (FileItem) this.payload;
                PrefsBackupFragment prefsBackupFragment = (PrefsBackupFragment) this.target;
                // Logs the success string resource. Nothing is shown to the user at this step.
                Timber.i(prefsBackupFragment.getString(R.string.toast_success));
                // Opens the restore dialog in the fragment's child fragment manager for the chosen
                // backup FileItem.
                prefsBackupFragment.getComposition().dialogs().showRestoreBackupFileDialog(prefsBackupFragment.getChildFragmentManager(), fileItem);
                return;
            default:
                SavedSearchesFileManager savedSearchesFileManager = (SavedSearchesFileManager) this.target;
                List list = (List) this.payload;
                Context context = savedSearchesFileManager.context;
                // An empty list ends the export with a localized error, and no file is created.
                if (list.isEmpty()) {
                    savedSearchesFileManager.notifyListeners(context.getString(R.string.dialog_saved_search_backup_error_no_saved_search_found));
                    return;
                }
                try {
                    GsonBuilder jsonBuilder = new GsonBuilder();
                    // Pretty printing makes Gson write the list as an indented JSON array.
                    jsonBuilder.setPrettyPrinting();
                    String json = jsonBuilder.create().toJson(list);
                    // The cache file is named saved_searches_ plus a timestamp formatted for file
                    // names, with the JSON format's extension.
                    File createFile = AppFiles.createCacheFile(context, "saved_searches_" + DateFormats.timestampForFilename(), ArchiveFormat.JSON.extension);
                    DocumentFiles.writeFile(createFile, json);
                    // The written file is handed to a NotifyRunnable of kind 1 on the manager's
                    // executor.
                    savedSearchesFileManager.executor.execute(new NotifyRunnable(savedSearchesFileManager, createFile, 1));
                    return;
                } catch (Exception e) {
                    // Any Exception from serializing, creating or writing the file reaches
                    // listeners as its toString text.
                    savedSearchesFileManager.notifyListeners(e.toString());
                    return;
                }
        }
    }
}
