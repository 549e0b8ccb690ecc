package app.tasks;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * Shared audio player (one per app, kept in the app components). Listeners hear onStarted when
 * playback starts, onFinished when it reaches the end, onCancelled when it is stopped, onError.
 */
public final class AudioPlayer {
    public final Context context;
    public final Set<TaskListener> listeners = new CopyOnWriteArraySet<>();
    public final AtomicBoolean playing = new AtomicBoolean(false);
    public MediaPlayer player;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Plays the file or content uri, stopping what was playing before.
     */
    public void play(String uri) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mediaPlayer.setDataSource(context, Uri.parse(uri));
            mediaPlayer.setOnCompletionListener(mp -> {
                release();
                for (TaskListener listener : listeners) listener.onFinished();
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Timber.e(e);
            mediaPlayer.release();
            for (TaskListener listener : listeners) listener.onError(e);
            return;
        }
        player = mediaPlayer;
        playing.set(true);
        for (TaskListener listener : listeners) listener.onStarted();
    }

    public void stop() {
        if (!playing.get()) return;
        player.stop();
        release();
        for (TaskListener listener : listeners) listener.onCancelled();
    }

    private void release() {
        playing.set(false);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
