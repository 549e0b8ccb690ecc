/*
 * Starts the text-to-speech engine asynchronously and passes its events on to every registered
 * TtsCallback. Readiness becomes onSpeakRequested, and the start, stop and end of the queue become
 * the speaking callbacks. Any failure is logged and passed to onError. Listeners can be added at
 * any time, but only those present when an event fires hear it.
 */
package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

/**
 * Holds the app's TextToSpeech engine (one per app, kept in the app components). textToSpeech
 * stays null until the engine reports itself ready.
 */
public final class TtsManager {
    /**
     * A copy-on-write set lets callbacks from engine threads loop over it while listeners are
     * added or removed, and it holds each listener once.
     */
    public final Set<TtsCallback> listeners = new CopyOnWriteArraySet<>();
    public TextToSpeech textToSpeech;

    public TtsManager(Context context) {
        // The one-slot holder lets the init lambda and the progress listener reach the engine that
        // this constructor is still creating.
        final TextToSpeech[] engine = new TextToSpeech[1];
        engine[0] = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech = engine[0];
                for (TtsCallback listener : listeners) listener.onSpeakRequested();
            } else {
                // On failure textToSpeech stays null, so callers keep seeing the engine as not
                // ready.
                reportError(new Exception("Text to speech initialization failed: " + status));
            }
        });
        engine[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                for (TtsCallback listener : listeners) listener.onStartSpeaking();
            }

            @Override
            public void onDone(String utteranceId) {
                // Only the end of the whole queue completes the request.
                if (!engine[0].isSpeaking()) {
                    for (TtsCallback listener : listeners) listener.onCompletion();
                }
            }

            @Override
            public void onError(String utteranceId) {
                reportError(new Exception("Text to speech error: " + utteranceId));
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                for (TtsCallback listener : listeners) listener.onStopSpeaking();
            }
        });
    }

    public void reportError(Exception e) {
        Timber.e(e);
        for (TtsCallback listener : listeners) listener.onError(e);
    }
}
