/*
 * Foreground service that plays one audio file at a time and shows a notification with a Stop
 * action. Callers start playback through startPlayback, which sends a play intent to the service,
 * and stop it through stopPlayback, which broadcasts within the app's package. Both kinds of
 * request end in handleIntent, which posts the player calls to the main thread. The player comes
 * from the service component; the listener added in onCreate ends the service when playback
 * finishes or is cancelled, and onDestroy stops the player and removes that listener.
 */
package org.eu.thedoc.valbenex.common.audio;

import org.eu.thedoc.valbenex.R;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import app.markdown.editor.ThreadPools;

import app.services.NotificationService;

import app.tasks.AudioPlayer;
import app.tasks.TaskListener;

import timber.log.Timber;

import app.notifications.AppNotificationChannel;

public class AudioPlayerService extends NotificationService {
    public static final int AUDIO_PLAYER_DEFAULT_ID = 0;
    public AudioPlayer player;
    public TaskListener playerListener;

    /**
     * Uses startForegroundService so the service may be started from the background; it must then
     * call startForeground, which happens in startWork.
     */
    public static void startPlayback(Context context, String filePath) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.setAction("ACTION_SERVICE_PLAYER_PLAY");
        intent.putExtra("EXTRAS_KEY_FILE_PATH", filePath);
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Limiting the broadcast to this package keeps other apps from receiving the stop request.
     */
    public static void stopPlayback(Context context) {
        Intent action = new Intent().setPackage(context.getPackageName());
        action.setAction("ACTION_SERVICE_PLAYER_STOP");
        context.sendBroadcast(action);
    }

    @Override
    public final IntentFilter getReceiverFilter() {
        // Lists the same three actions that handleIntent dispatches on; an action missing here
        // would not be delivered through the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SERVICE_PLAYER_STOP_SERVICE");
        filter.addAction("ACTION_SERVICE_PLAYER_PLAY");
        filter.addAction("ACTION_SERVICE_PLAYER_STOP");
        return filter;
    }

    @Override
    public final String getChannelId() {
        return AppNotificationChannel.CHANNEL_ID_AUDIO_PLAYER.id;
    }

    @Override
    public final String getChannelName() {
        return getString(AppNotificationChannel.CHANNEL_ID_AUDIO_PLAYER.resId);
    }

    @Override
    public final int getNotificationId() {
        // Must match the id passed to startForeground in startWork, otherwise the service would
        // show two separate notifications.
        return 3;
    }

    @Override
    public final int getNotificationIcon() {
        return R.drawable.ic_notification_play;
    }

    @Override
    public final String getNotificationTitle() {
        return "Audio Player";
    }

    @Override
    public final void startWork() {
        Intent intent = new Intent(this, AudioPlayerService.class);
        intent.setAction("ACTION_SERVICE_PLAYER_STOP");
        // The Stop button sends the stop-playback action to this service; FLAG_IMMUTABLE is
        // required on newer Android versions, and FLAG_UPDATE_CURRENT refreshes an existing
        // pending intent instead of keeping stale extras.
        PendingIntent stopServicePlayerIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The media playback foreground type must be declared for this service for the call to
        // succeed on newer Android versions.
        ServiceCompat.startForeground(this, 3, getServiceComponent().getNotificationBuilder().createActionNotification(AppNotificationChannel.CHANNEL_ID_AUDIO_PLAYER.id, "Audio Player", "Audio Player Service", "Service to allow background playback", "Stop", R.drawable.ic_notification_play, stopServicePlayerIntent).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    @Override
    public final void handleIntent(Intent intent) {
        ThreadPools.MainThreadExecutor mainThreadExecutor = this.mainExecutor;
        String action = intent.getAction();
        Timber.i("received broadcast: %s", action);
        if ("ACTION_SERVICE_PLAYER_STOP_SERVICE".equals(action)) {
            // Unlike the player actions, stopping the service runs straight away on the calling
            // thread.
            stopService();
        } else if ("ACTION_SERVICE_PLAYER_PLAY".equals(action)) {
            // If the extra is absent the path is null and is still passed on to the player
            // unchanged.
            String path = intent.getStringExtra("EXTRAS_KEY_FILE_PATH");
            // Player calls are posted to the main thread so the player is always driven from one
            // thread.
            mainThreadExecutor.execute(() -> player.play(path));
        } else if ("ACTION_SERVICE_PLAYER_STOP".equals(action)) {
            mainThreadExecutor.execute(() -> player.stop());
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.player = getServiceComponent().getPlayer();
        // Finishing or cancelling playback ends the service; an error only shows a notification
        // and leaves the service running.
        TaskListener taskListener = new TaskListener() {
            @Override
            public final void onCancelled() {
                AudioPlayerService.this.stopService();
            }

            @Override
            public final void onError(Exception e6) {
                AudioPlayerService.this.showErrorNotification(e6.toString());
            }

            @Override
            public final void onFinished() {
                AudioPlayerService.this.stopService();
            }

            @Override
            public final void onStarted() {
            }
        };
        this.playerListener = taskListener;
        this.player.listeners.add(taskListener);
    }

    @Override
    public final void onDestroy() {
        // Stops playback before the listener is removed, so a cancellation callback from this stop
        // can still reach the service.
        this.player.stop();
        // Removing the listener keeps the player from calling back into this service once it has
        // been destroyed.
        this.player.listeners.remove(this.playerListener);
        super.onDestroy();
    }
}
