/*
 * Reads text passed in through the process-text extra of the starting intent, binds to TTSService,
 * and finishes once the service is connected. The text is kept in a field, so it can be saved to
 * and restored from the instance-state bundle under "args-content". When the service connects, any
 * speech still running is stopped and the new text is spoken. The flag bound tracks whether a bind
 * was made, so onStop unbinds only when there is something to unbind.
 */
package org.eu.thedoc.valbenex.common.text2speech;

import timber.log.Timber;

import helper.ActivityHelper;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import base.BaseActivity;

import util.StringUtils;

import ui.SnackbarContainerProvider;


public class TTSActivity extends BaseActivity implements SnackbarContainerProvider {

    /**
     * Service
     */
    public TTSService service;

    /**
     * Text to TTS
     */
    public String text = "";

    /**
     * The same connection object must be given to both bindService and unbindService, so a single
     * final instance is kept for the life of the activity.
     */
    public final TTSServiceConnection serviceConnection = new TTSServiceConnection();

    /**
     * Holds the result of the last bindService call and is reset in onStop, so unbindService is
     * never called without a successful bind or called twice.
     */
    private boolean bound;

    public class TTSServiceConnection implements ServiceConnection{

        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            Timber.d("onServiceConnected %s", className.toString());
            TTSService.TTSBinder binder = (TTSService.TTSBinder) service;


            // The binder is a local TTSService.TTSBinder, so the service object is reached
            // directly and its methods are called in the same process.
            TTSActivity.this.service = binder.getService();

            // An empty text can come from a missing extra, which processIntent turns into "".
            if(!StringUtils.isEmpty(text)) {
                TTSService ttsService = TTSActivity.this.service;
                if(ttsService != null) {
                    // stop speech that is still running before starting the new text
                    TextToSpeech textToSpeech = ttsService.tts.textToSpeech;
                    if (textToSpeech != null && textToSpeech.isSpeaking()) {
                        textToSpeech.stop();
                        NotificationManager notificationManager = ttsService.notificationHelper.notificationManager;
                        if (notificationManager != null) {
                            // Id 1 is the id TTSService.speak posts its notification under, so
                            // this removes the notification for the speech that was just stopped.
                            notificationManager.cancel(1);
                        }
                        ttsService.stopSelf();
                    }
                    ttsService.speak(text);
                } else
                    showSnackbar("TTS Service null");
            }else
                showSnackbar("Selected Text empty");

            // Reached on every branch, so the activity stays open only until the first connection
            // callback.
            finish();

        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Timber.d("onServiceDisconnected %s", name.toString());
            // Clears the reference so the service is not used after the system drops the
            // connection.
            service = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        // On recreation the text comes back through onRestoreInstanceState, so the intent is not
        // processed a second time and only the bind is made again.
        if(savedInstanceState == null){
            processIntent();
        } else {
            // The text is not read from the intent here; it comes from the restored state bundle.
            bound = bindService(new Intent(this, TTSService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in processIntent would still return the first intent and
        // the old text would be spoken again.
        setIntent(intent);
        processIntent();
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState.containsKey("args-content"))
            text = savedInstanceState.getString("args-content");
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("args-content", text);
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public final FrameLayout getSnackbarContainer() {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void processIntent(){
        Intent resultIntent;
        if ((resultIntent = getIntent()) == null) {
            showSnackbar("Intent null.");
            Timber.w("intent null. aborting...");
            finish();
            return;
        }

        CharSequence extraText = resultIntent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        // A missing extra gives "", which onServiceConnected reports as empty text.
        text = extraText != null ? extraText.toString() : "";

        // Speaking happens later, in onServiceConnected, because the service reference only exists
        // once the bind completes.
        bound = bindService(
                new Intent(this, TTSService.class),
                serviceConnection,
                Context.BIND_AUTO_CREATE);
    }
}
