package org.eu.thedoc.valbenex.utils.tasks.recyclebin;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.jcraft.jsch.j_2;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.database.AppMetaDatabaseClient;

import files.DocumentFiles;

import folders.DirectoryUtils;


import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.NotebookModel;

import prefs.PreferenceStore;

import recyclebin.DeletionTimeFunction;

import storage.FileItem;

public final class RecycleBinCleaner extends ListenerNotifier<RecycleBinCleaner.CleanupListener> {
    public final Context context;

    public RecycleBinCleaner(Context context) {
        this.context = context;
    }


    /**
     * Removes entries in folder that are older than days. A null folder returns zero totals.
     */
    public static CleanupResult cleanFolder(@NonNull Context context, g1.a_2 folder, int days) {

        CleanupResult result = new CleanupResult();

        if (folder == null) {
            return result;
        }

        Timber.d(".cleanFolder %s .days %s", folder.i(), days);

        List<FileItem> recent = DocumentFiles.listFiles2(context, folder, "", true, new j_2());

        // Sorted ascending by the DeletionTimeFunction key. The loop below stops at the first
        // entry that is not older than the cutoff, so later entries are never examined.
        recent.sort(Comparator.comparingLong(new DeletionTimeFunction()));

        // For example, days = 7 gives now minus 604,800,000 ms, and days = 1 gives now minus
        // 86,400,000 ms.
        long calculatedTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);

        for (int i = 0; i < recent.size(); i++) {

            FileItem doc = recent.get(i);

            if (doc.getLastModified() >= calculatedTime) {
                break;
            }

            g1.a_2 documentFile = DocumentFiles.fromSingleUri(context, doc.getUri());

            // something went wrong => skip
            if (documentFile == null) {
                continue;
            }

            // The length is read before the call to e(). An entry counts toward the totals only
            // when e() returns true.
            long fileLength = documentFile.m();
            if (documentFile.e()) {
                Timber.v("  delete %s", documentFile.i());
                result.filesDeleted++;
                result.bytesFreed += fileLength;
            }
        }

        return result;
    }

    /**
     * Runs three passes and sums their totals: the cache dir with a 1-day window, each notebook's
     * "recycle-bin" folder, and the backup folder.
     */
    public static CleanupResult cleanAll(@NonNull Context context) {

        CleanupResult result = new CleanupResult();
        AppMetaDatabaseClient database = AppMetaDatabaseClient.getInstance(context);

        /* clean the internal cache */
        File cacheDir = context.getCacheDir();
        CleanupResult temp = cleanFolder(context, new g1.d_2(cacheDir), 1);
        result.bytesFreed += temp.bytesFreed;
        result.filesDeleted += temp.filesDeleted;

        PreferenceStore defaultPrefs = new AppPreferences(context, "_settings");
        boolean enableRecycleBin = defaultPrefs.getBoolean2(
                context.getString(R.string.prefs_recycle_bin_enable_key), true
        );

        // Defaults to 7. A value of 0 or less skips the recycle-bin pass even when it is enabled.
        int days = defaultPrefs.getIntRes(7, context.getString(R.string.prefs_recycle_bin_days_key));

        if (enableRecycleBin && days > 0) {
            /* clean all recycle bin files, respecting maximum days to keep */
            for (NotebookModel model : database.db.getNotebookDao().getAll()) {

                Uri parentUri = Uri.parse(model.getUri());

                g1.a_2 documentFile = DirectoryUtils.getOrCreateDirectory(context, parentUri, "recycle-bin");
                CleanupResult _result = cleanFolder(context, documentFile, days);

                result.bytesFreed += _result.bytesFreed;
                result.filesDeleted += _result.filesDeleted;
            }
        }

        /* keep, at most X number of files based on user preferences */
        String backupFolderPath = defaultPrefs.getStringOr(
                context.getString(R.string.prefs_backup_category_automatic_location_key), "");
        boolean backupEnabled = defaultPrefs.getBoolean2(
                context.getString(R.string.prefs_backup_category_automatic_enable), true
        );

        int filesKeep = defaultPrefs.getIntRes(7, context.getString(R.string.prefs_backup_category_backup_files_to_keep_key));
        g1.a_2 documentFile = DocumentFiles.fromTreeUri(context, Uri.parse(backupFolderPath));

        // A null folder from fromTreeUri skips the backup pass.
        if (backupEnabled && documentFile != null) {
            Timber.d(".keepSpecificNumberOfFiles %s .files %s", documentFile.i(), filesKeep);

            List<FileItem> fileModels = DocumentFiles.listFiles2(context, documentFile, "", true, new j_2());
            fileModels.sort(Comparator.comparingLong(new DeletionTimeFunction()));

            long bytesFreed = 0;
            int filesDeleted = 0;

            // Removes the first size - filesKeep entries in sort order. For example, 10 files with
            // filesKeep = 7 gives 3 removals. Null entries, or entries where f() is false, still
            // use up a slot, so fewer may be deleted.
            if (fileModels.size() > filesKeep) {
                for (int i = 0; i < fileModels.size() - filesKeep; i++) {
                    g1.a_2 doc = DocumentFiles.fromSingleUri(context, fileModels.get(i).getUri());
                    if (doc == null || !doc.f()) continue;

                    long fileLength = doc.m();
                    if (doc.e()) {
                        Timber.v("  delete %s", doc.i());
                        filesDeleted++;
                        bytesFreed += fileLength;
                    }
                }
            }

            result.bytesFreed += bytesFreed;
            result.filesDeleted += filesDeleted;
        }

        return result;
    }


    public interface CleanupListener extends ListenerNotifier.Listener {
        void onCleanupFinished(CleanupResult result);
    }

    /**
     * Mutable totals that start at zero. cleanAll adds each pass into one of these.
     */
    public static final class CleanupResult {
        public long bytesFreed;
        public int filesDeleted;
    }
}
