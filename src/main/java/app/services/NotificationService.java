/*
 * Abstract base for services that post notifications. onCreate registers a receiver that only this
 * app can reach, sending its broadcasts to handleIntent, and creates the notification channel. The
 * first start command runs startWork once, and every non-null start intent is then passed to
 * handleIntent. Errors and messages post an error notification under the subclass's channel, id,
 * icon and title, and then stop the service. onTimeout stops the service as well.
 */
package app.services;

import timber.log.Timber;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;


import app.inject.ComponentAccessors;
import app.notify.NotificationHelper;

/**
 * Base class for background services that post notification
 */
public abstract class NotificationService extends BaseService {
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts reach handleIntent only
     * while the service exists.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };
    /**
     * Set only after startWork returns without throwing, and reset in onDestroy.
     */
    public boolean started = false;

    public abstract IntentFilter getReceiverFilter();

    public abstract void startWork();

    public abstract void handleIntent(Intent intent);

    public abstract String getChannelId();

    public abstract String getChannelName();

    public abstract int getNotificationId();

    public abstract int getNotificationIcon();

    public abstract String getNotificationTitle();

    public void onScanError(String message) {
        showErrorNotification(message);
    }

    public void onMessage(String message) {
        showErrorNotification(message);
    }

    public final void stopService() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to this receiver.
        ContextCompat.registerReceiver(this, receiver, getReceiverFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        ComponentAccessors serviceComponent = getServiceComponent();

        NotificationHelper notificationHelper = serviceComponent.getNotificationHelper();
        // The channel is created here, before any notification can be posted on it.
        notificationHelper.createChannel(getChannelId(), getChannelName());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        started = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("> onStartCommand: %s", getClass().getSimpleName());
        if (!started) {
            try {
                // If startWork throws, the exception is logged and started stays false, so the
                // next start command tries again.
                startWork();
                started = true;
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        // After a sticky restart the system can deliver a null intent. In that case only the
        // startWork step above runs.
        if (intent != null) {
            handleIntent(intent);
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }


    @Override
    public final void onTimeout(int startId) {
        // The system calls onTimeout when a short service runs out of time. The service leaves the
        // foreground, removes its notification and stops.
        super.onTimeout(startId);
        Timber.w("%s: >>>>>>>>>>>>>>>>>>>>Short Service Timeout<<<<<<<<<<<<<<<<<<", getClass().getSimpleName());
        stopService();
    }

    /**
     * Unlike stopService, this detaches the foreground notification instead of removing it, so the
     * posted error stays visible after the service stops. The "Error " prefix is added to the
     * message text.
     */
    public final void showErrorNotification(String error) {
        Timber.w(error);
        final Notification indexingNotification = getServiceComponent().getNotificationHelper()
            .createNotification(
                getChannelId(),
                getNotificationTitle(),
                "Error " + error,
                "",
                getNotificationTitle(),
                getNotificationIcon(),
                true
            )
            .build();
        NotificationHelper notificationHelper = getServiceComponent().getNotificationHelper();
        String channelId = getChannelId();
        notificationHelper.postNotification(getNotificationId(), indexingNotification,
            channelId, getChannelName());
        stopForeground(Service.STOP_FOREGROUND_DETACH);
        stopSelf();
    }
}
