/*
 * Runs the text-to-speech engine and shows a notification while text is spoken. On creation it
 * takes a shared TextToSpeechHolder and NotificationHelper from the app's dependencies, creating
 * each one the first time it is needed. Clients bind and get the instance through TTSBinder, then
 * call speak. speak uses notification id 1 and a PendingIntent carrying "action-stop" for both the
 * content tap and the Stop button. That intent returns through onStartCommand, which stops speech,
 * cancels notification 1 and stops the service.
 */
package org.eu.thedoc.valbenex.common.text2speech;

import timber.log.Timber;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import base.BaseService;

import org.eu.thedoc.valbenex.R;

import injection.AppDependencies;


import notification.NotificationHelper;

import speech.TextToSpeechHolder;

public class TTSService extends BaseService {

    /**
     * TTS
     */
    public TextToSpeechHolder tts;

    /**
     * Notification Helper
     */
    public NotificationHelper notificationHelper;

    /**
     * Local binder
     */
    public TTSBinder binder = new TTSBinder();


    @Override
    public final void onCreate() {
        Timber.d("onCreate");

        // The holder is stored back in the shared dependencies, so later service instances reuse
        // the same engine instead of creating a new one.
        AppDependencies ttsDependencies = (AppDependencies) getAppComponent().dependencies;
        if (ttsDependencies.textToSpeechHolder == null) {
            ttsDependencies.textToSpeechHolder = new TextToSpeechHolder(ttsDependencies.context);
        }
        tts = ttsDependencies.textToSpeechHolder;
        AppDependencies notificationDependencies = (AppDependencies) getAppComponent().dependencies;
        // Same lazy pattern: the first service creation builds the helper and every later one
        // reuses it.
        if (notificationDependencies.notificationHelper == null) {
            notificationDependencies.notificationHelper = new NotificationHelper(notificationDependencies.context);
        }
        notificationHelper = notificationDependencies.notificationHelper;
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        Timber.d("onBind");
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Timber.d("onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // "action-stop" is the action speak puts on its PendingIntent, so this branch runs when
        // the notification or its Stop button is tapped.
        if (intent != null && intent.getAction().equals("action-stop")) {
            Timber.d("received stop intent");
            TextToSpeech textToSpeech = tts.textToSpeech;
            if (textToSpeech != null) {
                textToSpeech.stop();
            }
            NotificationManager notificationManager = notificationHelper.notificationManager;
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            stopSelf();
        }
        // START_STICKY is returned for every intent, including the stop intent.
        return START_STICKY;
    }

    public final void speak (String text){
        TextToSpeech textToSpeech = tts.textToSpeech;
        if(textToSpeech != null) {
            // QUEUE_FLUSH drops whatever is queued or playing, so each call replaces the previous
            // speech.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "myUtteranceID");
        }

        Intent intent = new Intent(this, TTSService.class);
        intent.setAction("action-stop");


        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent.
        // FLAG_IMMUTABLE is only added from API 23 (M), where the constant exists.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :PendingIntent.FLAG_UPDATE_CURRENT);
        final String CHANNEL_ID = "id_tts";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationHelper.context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_tts)
                .setLargeIcon(BitmapFactory.decodeResource(notificationHelper.context.getResources(), R.drawable.ic_stat_tts))
                .setContentTitle("Text To Speech")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setColor(ContextCompat.getColor(notificationHelper.context, R.color.md_green_400))
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.ic_stat_tts, "Stop", pendingIntent);
        Notification notification = builder.build();

        // The channel is created before notify, since a notification posted to a channel that does
        // not exist is not shown on API 26 and above.
        notificationHelper.createNotificationChannel(CHANNEL_ID, "TTS Service");
        NotificationManager manager = notificationHelper.notificationManager;
        if(manager != null){
            // Id 1 is the same id cancelled by onStartCommand and by TTSActivity, so a new
            // notification replaces the old one.
            manager.notify(1, notification);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the binder so the destroyed service no longer holds it.
        binder = null;
    }

    public final class TTSBinder extends Binder {

        /**
         * Returns the outer service instance itself, so the caller works on the live service
         * object.
         */
        public final TTSService getService() {
            return TTSService.this;
        }
    }
}
