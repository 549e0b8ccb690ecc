/*
 * WorkManager worker for automatic backups. When the setting allows it, it builds the backup zip
 * with BackupManager in a throwaway cache folder, copies that zip into a user-chosen document
 * tree, deletes the local copy and records the time. Settings come from the "_settings"
 * preferences file, the same one BackupManager dumps into each archive. The result is success
 * after a copy, failure with an "error" entry when an exception is caught, and a plain failure
 * otherwise.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import app.database.AppMetaDatabaseClient;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

import app.notifications.AppNotificationChannel;

import app.notify.NotificationHelper;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.BaseWorker;

public class BackupWorker extends BaseWorker {

    public final BackupManager backupManager;
    public final AppMetaDatabaseClient metaDatabaseHolder;

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Each worker instance gets its own BackupManager. The meta database client comes from the
        // shared getInstance.
        this.backupManager = new BackupManager(context);
        this.metaDatabaseHolder = AppMetaDatabaseClient.getInstance(this.context);
    }

    @NonNull
    @Override
    public final Result doWork() {
        Timber.v("AUTO-BACKUP");
        final Context appContext = getApplicationContext();

        // Check if auto backup is enabled
        final String prefKey = appContext.getString(R.string.prefs_backup_category_automatic_enable);
        final SharedPreferences preferences = appContext.getSharedPreferences("_settings", Context.MODE_PRIVATE);

        // Defaults to true, so backups run until the setting is explicitly turned off.
        final boolean isBackupEnabled = preferences.getBoolean(prefKey, true);

        final String autoBackupLocationPrefKey = appContext.getString(R.string.prefs_backup_category_automatic_location_key);
        final String autoBackupLocationDefaultPref = "";
        // The saved value is a tree URI string. When nothing is saved, the empty default is parsed
        // instead.
        final String autoBackupLocationUri = appContext.getSharedPreferences("_settings", Context.MODE_PRIVATE).getString(autoBackupLocationPrefKey, autoBackupLocationDefaultPref);

        // Parse the backup folder location
        final Uri backupFolderUri = Uri.parse(autoBackupLocationUri);
        final Context context = this.context;
        // A null folder here ends the run with the "Parent Folder is Not Set" failure below, but
        // only when backups are enabled.
        final DocumentFile backupFolder = DocumentFiles.fromTreeUri(context, backupFolderUri);

        // A dedicated temp folder
        final File cacheDir = new File(context.getCacheDir(), String.valueOf(System.currentTimeMillis()));

        if (isBackupEnabled) {
            try {
                if (backupFolder != null) {

                    final String zipFilePath = backupManager.createBackupZip(metaDatabaseHolder.database, cacheDir);
                    // This is the zipFile of the backup and it's contents
                    final File outputFile = new File(zipFilePath);

                    // The new document takes the zip's own file name and the zip MIME type from
                    // ArchiveFormat.
                    final DocumentFile outputDocFile = backupFolder.createFile(ArchiveFormat.ZIP.mime, outputFile.getName());
                    // If the document can't be created, control leaves the try without an
                    // exception and reaches the plain failure at the end, with the local zip left
                    // in place.
                    if (outputDocFile != null) {
                        // RWT mode opens the document for read and write with truncation, so any
                        // bytes already in it are replaced.
                        final OutputStream outputFileStream = context.getContentResolver().openOutputStream(outputDocFile.getUri(), DocumentFiles.OpenMode.RWT.mode);
                        DocumentFiles.copyStream(new FileInputStream(outputFile), outputFileStream);
                        // Deleted only after the copy returns. A copy that throws skips this line
                        // and keeps the file.
                        outputFile.delete();

                        // Add a last backup date
                        final String lastTimeKey = appContext.getString(R.string.prefs_backup_category_automatic_last_time_key);

                        SharedPreferences.Editor editor = appContext.getSharedPreferences("_settings", Context.MODE_PRIVATE).edit();
                        // Stored as epoch milliseconds in string form rather than as a long
                        // preference.
                        editor.putString(lastTimeKey, String.valueOf(System.currentTimeMillis()));
                        editor.apply();

                        // Read from the inherited settings preferences with a default of false, so
                        // the notification shows only when that debug option is on.
                        final boolean shouldShowNotification = settings.getBoolean(context.getString(R.string.prefs_debug_background_worker_notifications_key), false);
                        if (shouldShowNotification) {
                            final NotificationHelper notification = new NotificationHelper(appContext);
                            notification.showNotification(
                                    AppNotificationChannel.CHANNEL_ID_WORKER_BACKUP.id,
                                    context.getString(AppNotificationChannel.CHANNEL_ID_WORKER_BACKUP.resId),
                                    getNotificationId("AUTO-BACKUP"),
                                    context.getString(AppNotificationChannel.CHANNEL_ID_WORKER_BACKUP.resId),
                                    "Created Backup",
                                    "",
                                    "AUTO-BACKUP",
                                    R.drawable.ic_backup,
                                    true
                            );
                        }
                        Timber.v("AUTO-BACKUP: Created Backup");
                        return Result.success();
                    }
                } else {
                    // Thrown so that a missing folder is reported through the catch below with
                    // this message.
                    throw new Exception("Parent Folder is Not Set");
                }
            } catch (Exception e) {
                Timber.e(e);
                final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("error", e.getMessage());
                final Data data = new Data.Builder().putAll(map).build();
                // Returns failure rather than retry, so WorkManager is not asked to run this
                // attempt again. The output data carries the exception message under "error".
                return Result.failure(data);
            }
        }
        // Reached when backups are disabled or the document could not be created. No output data
        // is attached.
        return Result.failure();
    }
}
