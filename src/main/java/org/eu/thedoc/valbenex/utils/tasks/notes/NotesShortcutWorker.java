/*
 * Background WorkManager job that rebuilds the app's dynamic shortcuts from the recent-folders map
 * and logs a message with how many were added. It posts a notification only when the debug
 * worker-notification preference is on and at least one shortcut was added. An exception anywhere
 * in that sequence gives a failure result; otherwise the job reports success.
 */
package org.eu.thedoc.valbenex.utils.tasks.notes;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;


import app.notifications.AppNotificationChannel;

import app.notify.NotificationHelper;

import app.notes.RecentFoldersPresenter;

import app.notes.ShortcutHelper;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.BaseWorker;

public class NotesShortcutWorker extends BaseWorker {
    public NotesShortcutWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressLint("StringFormatMatches")
    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        Context appContext = getApplicationContext();
        try {

            // The returned count can be negative as far as this method is concerned: it is clamped
            // for the message and tested with > 0 for the notification.
            int added = ShortcutHelper.addDynamicShortcuts(appContext, RecentFoldersPresenter.buildRecentMap(appContext));

            // Math.max keeps the printed count at zero or above, e.g. added = -1 prints 0 while
            // added = 3 prints 3.
            String message = String.format(appContext.getString(R.string.worker_shortcut_success_message), Math.max(added, 0));

            // settings comes from BaseWorker; the preference defaults to false, so no notification
            // is shown unless it has been switched on.
            if (settings.getBoolean(appContext.getString(R.string.prefs_debug_background_worker_notifications_key),
                    false) && added > 0) {
                new NotificationHelper(context).showNotification(
                        AppNotificationChannel.CHANNEL_ID_WORKER_SHORTCUT_NOTES.id,
                        appContext.getString(AppNotificationChannel.CHANNEL_ID_WORKER_SHORTCUT_NOTES.resId),
                        getNotificationId("SHORTCUT-WORKER"),
                        appContext.getString(AppNotificationChannel.CHANNEL_ID_WORKER_SHORTCUT_NOTES.resId),
                        message,
                        "",
                        "SHORTCUT-WORKER",
                        R.drawable.ic_app_shortcut_foreground,
                        true
                );
            }

            Timber.i("SHORTCUT-WORKER: " + message);

        } catch (Exception e) {
            Timber.e(e);
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }
}
