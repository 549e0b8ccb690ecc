/*
 * Background WorkManager job that runs RecycleBinCleaner.cleanAll, formats the deleted-file count
 * and freed byte total into one message and logs it. A notification is shown only when the debug
 * worker-notification preference is on and at least one file was deleted.
 */
package org.eu.thedoc.valbenex.utils.tasks.recyclebin;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;


import app.notifications.AppNotificationChannel;

import app.notify.NotificationHelper;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.BaseWorker;

public class CleanupWorker extends BaseWorker {
    public CleanupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressLint("StringFormatMatches")
    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        Context appContext = getApplicationContext();
        try {
            RecycleBinCleaner.CleanupResult result = RecycleBinCleaner.cleanAll(appContext);

            // The format string receives filesDeleted first and bytesFreed second, so its
            // placeholders must follow that order; bytesFreed is a raw byte count.
            String message = String.format(appContext.getString(R.string.worker_cleanup_success_message), result.filesDeleted, result.bytesFreed);

            // settings and getNotificationId come from BaseWorker; with the preference off by
            // default, a run that deletes files still only logs.
            if (settings.getBoolean(appContext.getString(R.string.prefs_debug_background_worker_notifications_key),
                    false) && result.filesDeleted > 0) {
                new NotificationHelper(context).showNotification(
                        AppNotificationChannel.CHANNEL_ID_WORKER_CLEANUP.id,
                        appContext.getString(AppNotificationChannel.CHANNEL_ID_WORKER_CLEANUP.resId),
                        getNotificationId("CLEANUP-WORKER"),
                        appContext.getString(AppNotificationChannel.CHANNEL_ID_WORKER_CLEANUP.resId),
                        message,
                        "",
                        "CLEANUP-WORKER",
                        R.drawable.ic_cache_cleaner_foreground,
                        true
                );
            }

            Timber.i("CLEANUP-WORKER:" + message);

        } catch (Exception e) {
            Timber.e(e);
            // Any exception from the cleaner, the preferences or the notification code ends the
            // run with a failure result instead of propagating.
            return new ListenableWorker.Result.Failure();
        }
        return new ListenableWorker.Result.Success();
    }

}
