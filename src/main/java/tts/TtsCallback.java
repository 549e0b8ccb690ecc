package tts;

/**
 * Events of the shared text-to-speech engine.
 */
public interface TtsCallback {
    void onError(Exception e);

    void onStartSpeaking();

    void onStopSpeaking();

    void onCompletion();

    /**
     * The engine became ready; a speak request made before can be replayed.
     */
    void onSpeakRequested();
}
