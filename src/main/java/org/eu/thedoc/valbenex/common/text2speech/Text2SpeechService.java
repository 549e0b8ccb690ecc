/*
 * Foreground service that speaks text through a TtsManager shared via the app components and shuts
 * itself down when speech ends. Three action strings drive it: speak and stop-speech work runs on
 * the executor, while stop-service acts at once. The service registers as a TtsManager listener in
 * onCreate and unregisters in onDestroy, and in between its callbacks end the service or replay a
 * speak request. Its notification offers a Stop button that sends the stop-speech action back to
 * this service.
 */
package org.eu.thedoc.valbenex.common.text2speech;

import org.eu.thedoc.valbenex.R;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

import androidx.core.app.ServiceCompat;


import app.inject.AppComponents;
import org.eu.thedoc.bibtex.utils.DispatchRunnable;
import app.services.NotificationService;

import app.notifications.AppNotificationChannel;

import timber.log.Timber;

import tts.TtsManager;
import tts.TtsCallback;

public class Text2SpeechService extends NotificationService implements TtsCallback {

    /**
     * The last intent handled; onSpeakRequested replays it when it was a speak request.
     */
    public Intent lastIntent;
    public TtsManager ttsManager;

    /**
     * Base for the notification id, so getNotificationId yields 1, the same id startWork passes to
     * startForeground.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate() {
        // The TtsManager is shared through the app components and created on first use. This
        // service registers as one of its listeners.
        super.onCreate();
        AppComponents component = getServiceComponent().appComponents;
        if (component.ttsManager == null) {
            component.ttsManager = new TtsManager(component.context);
        }
        ttsManager = component.ttsManager;
        ttsManager.listeners.add(this);
    }

    @Override
    public final void onDestroy() {
        // Speech stops first and the listener is removed next, so the shared manager neither keeps
        // speaking nor calls back into a destroyed service.
        if (ttsManager.textToSpeech != null) ttsManager.textToSpeech.stop();
        ttsManager.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public final void handleIntent(Intent intent) {
        // This is stored before dispatch, stop actions included, so a later onSpeakRequested
        // replays only when the most recent intent was a speak.
        lastIntent = intent;
        Timber.i("received action: %s", intent.getAction());

        final String action = intent.getAction();

        if ("ACTION_SERVICE_TTS_STOP_SERVICE".equals(action)) {
            // Handled directly, without the executor, and the return keeps anything else from
            // running.
            stopService();
            return;
        }

        if ("ACTION_SERVICE_TTS_SPEAK".equals(action)) {
            executor.execute(new DispatchRunnable(1, this, intent));
        } else if ("ACTION_SERVICE_TTS_STOP".equals(action)) {
            executor.execute(() -> {
                TextToSpeech tts = ttsManager.textToSpeech;
                // textToSpeech can be null, so it is checked before stopping.
                if (tts != null) tts.stop();
            });
        }
    }

    @Override
    public final void startWork() {
        final Intent stopIntent = new Intent(this, Text2SpeechService.class);
        stopIntent.setAction("ACTION_SERVICE_TTS_STOP");
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android; FLAG_UPDATE_CURRENT
        // reuses request code 0 and refreshes the existing intent.
        final int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, stopIntent, flags);
        // Notification id 1 matches getNotificationId; the Stop button sends
        // ACTION_SERVICE_TTS_STOP, which stops speech rather than the service itself.
        ServiceCompat.startForeground(this, 1,
                getServiceComponent().getNotificationFactory()
                        .createActionNotification(AppNotificationChannel.CHANNEL_ID_TTS.id, "Text to Speech", "Speaking...", "", "Stop", R.drawable.ic_stat_tts, pendingIntent)
                        .build(), 2);
    }

    @Override
    public final int getNotificationIcon() {
        return R.drawable.ic_stat_tts;
    }

    @Override
    public final String getNotificationTitle() {
        return "Text to Speech";
    }

    @Override
    public final String getChannelId() {
        return AppNotificationChannel.CHANNEL_ID_TTS.id;
    }

    @Override
    public final String getChannelName() {
        return getString(AppNotificationChannel.CHANNEL_ID_TTS.resId);
    }

    @Override
    public final int getNotificationId() {
        return DEFAULT_VALUE + 1;
    }

    @Override
    public final IntentFilter getReceiverFilter() {
        // These are the same three actions that handleIntent recognises.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SERVICE_TTS_STOP_SERVICE");
        intentFilter.addAction("ACTION_SERVICE_TTS_SPEAK");
        intentFilter.addAction("ACTION_SERVICE_TTS_STOP");
        return intentFilter;
    }

    @Override
    public final void onError(Exception e) {
        Timber.i("onError");
        // The exception's text becomes the body of the error notification.
        showErrorNotification(e.toString());
    }

    @Override
    public final void onStartSpeaking() {
        Timber.i("onStartSpeaking");
    }

    @Override
    public final void onStopSpeaking() {
        Timber.i("onStopSpeaking");
        // Both a stop and a completion end the service.
        stopService();
    }

    @Override
    public final void onCompletion() {
        Timber.i("onCompletion");
        stopService();
    }

    @Override
    public final void onSpeakRequested() {
        // The null checks cover a service that has not yet handled an intent, or an intent without
        // an action; in those cases the service stops.
        if(lastIntent != null && lastIntent.getAction() != null && lastIntent.getAction().equals("ACTION_SERVICE_TTS_SPEAK")) {
            handleIntent(lastIntent);
        } else {
            stopService();
        }
    }

}
