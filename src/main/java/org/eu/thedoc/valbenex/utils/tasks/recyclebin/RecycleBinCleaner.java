/*
 * Deletes old files from the app cache and from a recycle-bin folder inside each stored
 * repository, and trims the automatic backup folder to a set number of files, summing counts and
 * bytes into one CleanupResult. cleanAll drives all three passes, reading its limits from the
 * _settings preferences and its repositories from the database. cleanFolder does the age-based
 * deletion for a single folder. Every pass sorts its listing with DeletionTimeFunction and deletes
 * from the front of that order. The two static methods take their Context as a parameter rather
 * than using the instance field.
 */
package org.eu.thedoc.valbenex.utils.tasks.recyclebin;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.database.AppMetaDatabaseClient;

import app.markdown.editor.DocumentFiles;

import documents.DocumentFolders;


import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import prefs.PreferenceStore;

import recyclebin.DeletionTimeFunction;

import storage.FileItem;

public final class RecycleBinCleaner extends ListenerNotifier<RecycleBinCleaner.CleanupListener> {
    public final Context context;

    /**
     * Lists the files of a folder (not its folders) with their modification time.
     */
    public static final DocumentFiles.EntryFactory FILE_ENTRIES =
            (name, uri, path, lastModified, size, isDirectory) -> isDirectory ? null : new FileItem(lastModified, uri);

    public RecycleBinCleaner(Context context) {
        this.context = context;
    }


    /**
     * Lists the folder's files, sorts them with DeletionTimeFunction and deletes entries from the
     * front until one is modified on or after the cutoff; the loop stops there, so entries sorted
     * after it are never examined. A null folder returns an empty result.
     */
    public static CleanupResult cleanFolder(@NonNull Context context, DocumentFile folder, int days) {

        CleanupResult result = new CleanupResult();

        if (folder == null) {
            return result;
        }

        Timber.d(".cleanFolder %s .days %s", folder.getUri(), days);

        List<FileItem> recent = DocumentFiles.listFiles(context, folder, "", true, FILE_ENTRIES);

        recent.sort(Comparator.comparingLong(new DeletionTimeFunction()));

        // Cutoff in epoch milliseconds: days = 7 gives now minus 604,800,000 ms, and days = 1
        // gives now minus 86,400,000 ms.
        long calculatedTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);

        for (int i = 0; i < recent.size(); i++) {

            FileItem doc = recent.get(i);

            if (doc.getLastModified() >= calculatedTime) {
                break;
            }

            DocumentFile documentFile = DocumentFiles.fromSingleUri(context, doc.getUri());

            // something went wrong => skip
            if (documentFile == null) {
                continue;
            }

            // The length is read before the delete. An entry counts toward the totals only
            // when delete() returns true.
            long fileLength = documentFile.length();
            if (documentFile.delete()) {
                Timber.v("  delete %s", documentFile.getUri());
                result.filesDeleted++;
                result.bytesFreed += fileLength;
            }
        }

        return result;
    }

    /**
     * Runs three passes and adds each pass's counts into one result: the cache directory with a
     * one-day limit, each repository's recycle-bin folder when the recycle bin is enabled and days
     * > 0, and the backup folder when backups are enabled and its tree URI resolves.
     */
    public static CleanupResult cleanAll(@NonNull Context context) {

        CleanupResult result = new CleanupResult();
        AppMetaDatabaseClient database = AppMetaDatabaseClient.getInstance(context);

        /* clean the internal cache */
        File cacheDir = context.getCacheDir();
        // The cache pass runs before any preference is read, so it happens even when the recycle
        // bin is disabled.
        CleanupResult temp = cleanFolder(context, DocumentFile.fromFile(cacheDir), 1);
        result.bytesFreed += temp.bytesFreed;
        result.filesDeleted += temp.filesDeleted;

        PreferenceStore defaultPrefs = new AppPreferences(context, "_settings");
        boolean enableRecycleBin = defaultPrefs.getBoolean(
                context.getString(R.string.prefs_recycle_bin_enable_key), true
        );

        int days = defaultPrefs.getInt(7, context.getString(R.string.prefs_recycle_bin_days_key));

        // A disabled recycle bin or days <= 0 skips the per-repository pass, leaving only the
        // cache and backup passes.
        if (enableRecycleBin && days > 0) {
            /* clean all recycle bin files, respecting maximum days to keep */
            for (RepositoryModel model : database.database.getRepoDao().getAll()) {

                Uri parentUri = Uri.parse(model.getUri());

                // A null folder here is handled by cleanFolder, which then adds zero to the
                // totals.
                DocumentFile documentFile = DocumentFolders.getOrCreateDirectory(context, parentUri, "recycle-bin");
                CleanupResult _result = cleanFolder(context, documentFile, days);

                result.bytesFreed += _result.bytesFreed;
                result.filesDeleted += _result.filesDeleted;
            }
        }

        /* keep, at most X number of files based on user preferences */
        String backupFolderPath = defaultPrefs.getString(
                context.getString(R.string.prefs_backup_category_automatic_location_key), "");
        boolean backupEnabled = defaultPrefs.getBoolean(
                context.getString(R.string.prefs_backup_category_automatic_enable), true
        );

        int filesKeep = defaultPrefs.getInt(7, context.getString(R.string.prefs_backup_category_backup_files_to_keep_key));
        // The backup pass runs only when backups are enabled and fromTreeUri gives a non-null
        // folder.
        DocumentFile documentFile = DocumentFiles.fromTreeUri(context, Uri.parse(backupFolderPath));

        if (backupEnabled && documentFile != null) {
            Timber.d(".keepSpecificNumberOfFiles %s .files %s", documentFile.getUri(), filesKeep);

            List<FileItem> fileModels = DocumentFiles.listFiles(context, documentFile, "", true, FILE_ENTRIES);
            // Same sort as cleanFolder, but this pass keeps a count of files instead of applying
            // an age limit, and it also checks exists() before deleting.
            fileModels.sort(Comparator.comparingLong(new DeletionTimeFunction()));

            long bytesFreed = 0;
            int filesDeleted = 0;

            // Removes the first size - filesKeep entries in sort order. For example, 10 files with
            // filesKeep = 7 gives 3 removals. Null entries, or entries that do not exist, still
            // use up a slot, so fewer may be deleted.
            if (fileModels.size() > filesKeep) {
                for (int i = 0; i < fileModels.size() - filesKeep; i++) {
                    DocumentFile doc = DocumentFiles.fromSingleUri(context, fileModels.get(i).getUri());
                    if (doc == null || !doc.exists()) continue;

                    long fileLength = doc.length();
                    if (doc.delete()) {
                        Timber.v("  delete %s", doc.getUri());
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
     * Mutable totals that start at zero; bytesFreed sums the length() values read before each
     * successful delete.
     */
    public static final class CleanupResult {
        public long bytesFreed;
        public int filesDeleted;
    }
}
