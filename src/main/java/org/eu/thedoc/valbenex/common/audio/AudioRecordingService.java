/*
 * Foreground service that records audio into a file path given by the caller, with actions to
 * start, pause or resume, stop, cancel, and end the service. Requests reach handleIntent, which
 * checks the action and posts every recorder call to the main thread. The recorder lives in the
 * app components and is created on first use, so it is shared with other code and outlives this
 * service. A listener attached in onCreate shows errors and ends the service when the recorder
 * reports progress or a created file; onDestroy asks for a stop that keeps the file and detaches
 * the listener.
 */
package org.eu.thedoc.valbenex.common.audio;

import org.eu.thedoc.valbenex.R;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;

import androidx.core.app.ServiceCompat;

import app.markdown.editor.ThreadPools;

import app.services.NotificationService;

import app.tasks.AudioRecorderController;
import app.tasks.FileTaskListener;

import app.inject.AppComponents;

import timber.log.Timber;

import app.notifications.AppNotificationChannel;

import java.io.File;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

public class AudioRecordingService extends NotificationService {
    public static final int AUDIO_RECORDING_DEFAULT_ID = 0;
    public AudioRecorderController recorder;
    public FileTaskListener recorderListener;

    @Override
    public final IntentFilter getReceiverFilter() {
        // Holds the same five actions that handleIntent checks; an action added there also needs
        // to be added here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SERVICE_RECORDER_START_RECORDING");
        filter.addAction("ACTION_SERVICE_RECORDER_STOP_SERVICE");
        filter.addAction("ACTION_SERVICE_RECORDER_PAUSE_RECORDING");
        filter.addAction("ACTION_SERVICE_RECORDER_STOP_RECORDING");
        filter.addAction("ACTION_SERVICE_RECORDER_CANCEL_RECORDING");
        return filter;
    }

    @Override
    public final String getChannelId() {
        return AppNotificationChannel.CHANNEL_ID_AUDIO_RECORDER.id;
    }

    @Override
    public final String getChannelName() {
        return getString(AppNotificationChannel.CHANNEL_ID_AUDIO_RECORDER.resId);
    }

    @Override
    public final int getNotificationId() {
        // Has to equal the id passed to startForeground in startWork so both refer to one
        // notification.
        return 2;
    }

    @Override
    public final int getNotificationIcon() {
        return R.drawable.ic_notification_record;
    }

    @Override
    public final String getNotificationTitle() {
        return "Audio Recorder";
    }

    @Override
    public final void startWork() {
        Intent intent = new Intent(this, AudioRecordingService.class);
        // The Stop button sends stop recording rather than stop service; with no delete extra,
        // handleIntent reads false and the file is kept.
        intent.setAction("ACTION_SERVICE_RECORDER_STOP_RECORDING");
        PendingIntent stopServiceRecordingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Starting in the foreground with the microphone type is required for recording to
        // continue while the app is in the background.
        ServiceCompat.startForeground(this, 2, getServiceComponent().getNotificationBuilder().createActionNotification(AppNotificationChannel.CHANNEL_ID_AUDIO_RECORDER.id, "Audio Recorder", "Recorder service to allow background record", "", "Stop", R.drawable.ic_notification_record, stopServiceRecordingIntent).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }

    @Override
    public final void handleIntent(Intent intent) {
        ThreadPools.MainThreadExecutor mainThreadExecutor = this.mainExecutor;
        String action = intent.getAction();
        Timber.i("received broadcast: %s", action);
        if ("ACTION_SERVICE_RECORDER_START_RECORDING".equals(action)) {
            // Without a path nothing is recorded and only an error notification is shown.
            if (intent.hasExtra("EXTRAS_KEY_RECORD_PATH")) {
                String path = intent.getStringExtra("EXTRAS_KEY_RECORD_PATH");
                mainThreadExecutor.execute(() -> {
                    try {
                        // Checked on the main thread just before starting, so a second start
                        // request while recording is ignored rather than restarting.
                        if (!recorder.recording.get()) {
                            recorder.startRecording(path);
                        }
                    } catch (IllegalArgumentException e) {
                        showErrorNotification(e.toString());
                    }
                });
                return;
            } else {
                showErrorNotification("NO FILE PATH SPECIFIED");
                return;
            }
        }
        if ("ACTION_SERVICE_RECORDER_STOP_SERVICE".equals(action)) {
            // Runs at once on the calling thread rather than being queued behind recorder work.
            stopService();
            return;
        }
        if ("ACTION_SERVICE_RECORDER_CANCEL_RECORDING".equals(action)) {
            mainThreadExecutor.execute(() -> recorder.cancelRecording());
            return;
        }
        if ("ACTION_SERVICE_RECORDER_PAUSE_RECORDING".equals(action)) {
            mainThreadExecutor.execute(() -> recorder.togglePause());
        } else if ("ACTION_SERVICE_RECORDER_STOP_RECORDING".equals(action)) {
            // Defaults to false, so a stop without this extra keeps the recorded file.
            boolean delete = intent.getBooleanExtra("EXTRAS_KEY_DELETE_FILE", false);
            mainThreadExecutor.execute(() -> recorder.stopRecording(delete));
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppComponents ac = getServiceComponent().appComponents;
        AppPreferences preferences = ac.getSettingsPreferences();
        // The recorder is created lazily and shared through the app components.
        if (ac.audioRecorder == null) {
            ac.audioRecorder = new AudioRecorderController(ac.context, preferences);
        }
        this.recorder = ac.audioRecorder;
        // Only errors, progress and a created file produce an action here; progress and a created
        // file both end the service.
        FileTaskListener fileTaskListener = new FileTaskListener() {
            @Override
            public final void onFileDeleted(File file) {
            }

            @Override
            public final void onFinished() {
            }

            @Override
            public final void onCancelled() {
            }

            @Override
            public final void onError(Exception e6) {
                AudioRecordingService.this.showErrorNotification(e6.toString());
            }

            @Override
            public final void onStarted() {
            }

            @Override
            public final void onProgress() {
                AudioRecordingService.this.stopService();
            }

            @Override
            public final void onFileCreated(File file) {
                AudioRecordingService.this.stopService();
            }
        };
        this.recorderListener = fileTaskListener;
        this.recorder.listeners.add(fileTaskListener);
    }

    @Override
    public final void onDestroy() {
        ThreadPools.MainThreadExecutor mainThreadExecutor = this.mainExecutor;
        AudioRecorderController shared = this.recorder;
        // The stop runs later on the main thread, after the listener below has been removed and
        // the service destroyed, so its callbacks cannot stop or notify through this service
        // again.
        mainThreadExecutor.execute(() -> shared.stopRecording(false));
        this.recorder.listeners.remove(this.recorderListener);
        super.onDestroy();
    }
}
