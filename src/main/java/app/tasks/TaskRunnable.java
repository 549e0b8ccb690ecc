/*
 * Runs one of three actions chosen by kind, casting the target to the type that action needs.
 */
package app.tasks;

import android.speech.tts.TextToSpeech;

import java.util.Collections;

import org.eu.thedoc.valbenex.common.text2speech.Text2SpeechService;
import org.eu.thedoc.valbenex.screens.britetec.BriteTecView;

public final class TaskRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void run() {
        // Kind 0 notifies key listeners, kind 1 stops speech if the engine exists, and any other
        // value scrolls a list to its top. A target of the wrong type for its kind throws
        // ClassCastException.
        switch (kind) {
            case 0:
                for (KeyWatcherTask.KeyListener listener : Collections.unmodifiableSet(((KeyWatcherTask) target).listeners)) {
                    listener.onKeysChanged();
                }
                break;

            case 1:
                TextToSpeech tts = ((Text2SpeechService) target).ttsManager.textToSpeech;
                if (tts != null) tts.stop();
                break;

            default:
                ((BriteTecView) target).recyclerView.scrollToPosition(0);
                break;
        }
    }
}
