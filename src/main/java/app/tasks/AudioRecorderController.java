/*
 * Holds one MediaRecorder, with recording and paused flags, and reports each state change to the
 * registered listeners. toggleRecording records nothing itself: it either broadcasts a pause
 * action or starts the foreground service with the path. The other public methods act on the
 * recorder directly. stopRecording and cancelRecording share release, whose atomic flag swap lets
 * only the first of them go on to report. The listener set is copy-on-write, so a listener may be
 * added or removed while others are being notified.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.audio.AudioRecordingService;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import timber.log.Timber;

/**
 * Shared audio recorder (one per app, kept in the app components). Listeners hear: onFinished when
 * a recording starts, onStarted when it is paused, onCancelled when it resumes, onFileCreated when
 * it is stopped and kept, onFileDeleted when it is stopped to be discarded, onProgress when it is
 * cancelled, and onError.
 */
public final class AudioRecorderController {
    public final Context context;
    public final AppPreferences preferences;
    public final Set<FileTaskListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * recording is true only between a successful start and the next release. paused matters only
     * while recording is true.
     */
    public final AtomicBoolean recording = new AtomicBoolean(false);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public MediaRecorder recorder;
    /**
     * file is assigned before the recorder is prepared, so after a failed start it already holds
     * the new path even though nothing is recording.
     */
    public File file;

    public AudioRecorderController(Context context, AppPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * While recording a tap pauses or resumes through the service; when idle the service is
     * started to record to the path.
     */
    public void toggleRecording(Context context, String path) {
        // Any active recording, whether paused or not, takes this branch.
        if (recording.get()) {
            // setPackage limits delivery of the broadcast to receivers in this app's package.
            Intent intent = new Intent().setPackage(context.getPackageName());
            intent.setAction("ACTION_SERVICE_RECORDER_PAUSE_RECORDING");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(context, AudioRecordingService.class);
            intent.setAction("ACTION_SERVICE_RECORDER_START_RECORDING");
            intent.putExtra("EXTRAS_KEY_RECORD_PATH", path);
            ContextCompat.startForegroundService(context, intent);
        }
    }

    public void startRecording(String path) {
        // A null or empty path fails here, before the format preference is read or any recorder is
        // created.
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("no record path");
        // Only the value "3gp" selects AMR narrowband in a 3GP container. Any other stored value,
        // and the "m4a" default, gives AAC in MPEG-4.
        String format = preferences.getString(context.getString(R.string.prefs_audio_format_key), "m4a");
        file = new File(path);
        MediaRecorder mediaRecorder = new MediaRecorder(context);
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Calling them out of order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if ("3gp".equals(format)) {
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else {
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Timber.e(e);
            // On failure the new recorder is released and both flags are left unchanged.
            mediaRecorder.release();
            for (FileTaskListener listener : listeners) listener.onError(e);
            return;
        }
        // State is set only after start succeeds, so listeners never hear onFinished for a
        // recorder that failed.
        recorder = mediaRecorder;
        recording.set(true);
        paused.set(false);
        for (FileTaskListener listener : listeners) listener.onFinished();
    }

    /**
     * Pauses a running recording, or resumes a paused one.
     */
    public void togglePause() {
        // Does nothing when no recording is active.
        if (!recording.get()) return;
        if (paused.get()) {
            recorder.resume();
            paused.set(false);
            for (FileTaskListener listener : listeners) listener.onCancelled();
        } else {
            recorder.pause();
            paused.set(true);
            for (FileTaskListener listener : listeners) listener.onStarted();
        }
    }

    public void stopRecording(boolean delete) {
        // release returns false when nothing was recording, so a second stop, or a stop after a
        // cancel, notifies no one.
        if (!release()) return;
        for (FileTaskListener listener : listeners) {
            if (delete) listener.onFileDeleted(file);
            else listener.onFileCreated(file);
        }
    }

    public void cancelRecording() {
        if (!release()) return;
        // The file is deleted only after the recorder has been stopped and released, so nothing is
        // still writing to it.
        if (file.exists() && file.delete()) Timber.i("> deleted %s", file.getPath());
        for (FileTaskListener listener : listeners) listener.onProgress();
    }

    private boolean release() {
        // getAndSet tests and clears the flag in one step, so of two overlapping calls only one
        // goes on to stop the recorder.
        if (!recording.getAndSet(false)) return false;
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example when it
            // is called right after start. The exception is logged and release still runs.
            recorder.stop();
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        recorder.release();
        recorder = null;
        paused.set(false);
        return true;
    }
}
