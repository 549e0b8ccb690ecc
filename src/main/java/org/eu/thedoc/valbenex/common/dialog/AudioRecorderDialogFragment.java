/*
 * Runs an audio recording dialog that starts, pauses, resumes, discards and saves one recording
 * file and hands the saved path back to the listener. The dialog itself never records: it sends
 * broadcasts and starts a foreground service, and it learns what happened through the shared
 * AudioRecorderController's listener list. The FileTaskListener below turns those callbacks into
 * chronometer time, button icons and visibility. It is registered only between onStart and onStop.
 * Every dismissal is routed to onCancel, so closing the dialog always sends a cancel broadcast.
 * Microphone permission results arrive through the ExportTask callbacks under request code 200.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;

import app.inject.AppComponents;
import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.audio.AudioPlayerService;
import org.eu.thedoc.valbenex.common.audio.AudioRecordingService;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import app.task.ExportTask;
import app.tasks.AudioRecorderController;
import app.tasks.FileTaskListener;

public class AudioRecorderDialogFragment extends CompositionDialogFragment<AudioRecorderDialogFragment.RecordingSavedListener>
    implements ExportTask.ExportListener {
    public String audioFormat;
    public String recordPath;

    public Chronometer chronometer;
    public AppCompatImageButton btnDelete;
    public AppCompatImageButton btnMic;
    public AppCompatImageButton btnStop;

    public ExportTask recorderPresenter;
    public AudioRecorderController recorderController;
    public FileTaskListener recorderListener;

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The format preference falls back to "m4a" when unset, and it also decides the extension
        // of every record file made by this dialog.
        audioFormat = getComposition().app.getSettingsPreferences().getString(getString(R.string.prefs_audio_format_key), "m4a");
        // Each dialog instance starts with a fresh target file path, and discarding a take
        // replaces it with another new one.
        recordPath = DocumentFiles.newRecordFile(requireContext(), audioFormat);

        AppComponents container = getComposition().app;
        AppPreferences prefs = container.getSettingsPreferences();
        // create the shared recorder controller on first use
        if (container.audioRecorder == null) {
            container.audioRecorder = new AudioRecorderController(container.context, prefs);
        }
        // The controller is app-wide and outlives this dialog, so this fragment only adds and
        // removes its own listener rather than owning the controller.
        recorderController = container.audioRecorder;

        recorderPresenter = getComposition().getExportTask();

        // Permission is checked once, when the dialog is built, and the result goes to the show
        // listener, which decides what happens when the dialog appears.
        boolean granted = ContextCompat.checkSelfPermission(recorderPresenter.params, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        recorderListener = new FileTaskListener() {

            // Holds the negative elapsed time captured at pause. For example, if the base was
            // now-5000 ms, the offset is -5000, and resuming sets base to now-5000, so the display
            // continues from 5 s.
            private long pausedOffset = 0;

            @Override
            public void onFileCreated(File file) {
                chronometer.setBase(SystemClock.elapsedRealtime());
                pausedOffset = 0;
                showInfoMessage(getString(R.string.audio_fragment_recording_stopped));
                // The saved file's path goes to the host listener before dismiss, which then also
                // sends the cancel broadcast through onCancel.
                listener.onRecordingSaved(file.getPath());
                dismiss();
            }

            @Override
            public void onFileDeleted(File file) {
                chronometer.setBase(SystemClock.elapsedRealtime());
                pausedOffset = 0;
                showInfoMessage(getString(R.string.audio_fragment_recording_stopped));

                // Removal is attempted only when the file still exists. A failed delete is silent,
                // and a fresh recording starts anyway.
                if(file.exists() && file.delete()) {
                    Timber.i("> deleted %s", file.getPath());
                }

                // A discarded take gets a new file path, and recording restarts right away, so the
                // dialog stays in recording mode.
                recordPath = DocumentFiles.newRecordFile(requireContext(), audioFormat);
                startRecording();
            }

            @Override
            public void onStarted() {
                showInfoMessage(getString(R.string.audio_fragment_recording_paused));
                // This callback leaves the dialog paused, so the mic button now shows the play
                // icon that resumes recording.
                btnMic.setImageDrawable(getResources().getDrawable(R.drawable.ic_play, requireContext().getTheme()));

                btnStop.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);

                // The offset must be captured before stop() so that the resume callback can
                // restore the elapsed time.
                pausedOffset = chronometer.getBase() - SystemClock.elapsedRealtime();
                chronometer.stop();
            }

            @Override
            public void onProgress() {
                // This callback resets the timer and closes the dialog without reporting any file
                // to the listener.
                chronometer.setBase(SystemClock.elapsedRealtime());
                pausedOffset = 0;
                showInfoMessage(getString(R.string.audio_fragment_recording_stopped));
                dismiss();
            }

            @Override
            public void onCancelled() {
                showInfoMessage(getString(R.string.audio_fragment_recording_started));
                btnMic.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause, requireContext().getTheme()));

                btnStop.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
                // Adding the saved negative offset moves the base back in time, so the chronometer
                // resumes from the paused value instead of zero.
                chronometer.setBase(SystemClock.elapsedRealtime() + pausedOffset);
                chronometer.start();
            }

            @Override
            public void onFinished() {
                showInfoMessage(getString(R.string.audio_fragment_recording_started));

                btnStop.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
                btnMic.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause, requireContext().getTheme()));

                // A fresh start zeroes the timer and clears any leftover pause offset.
                chronometer.setBase(SystemClock.elapsedRealtime());
                pausedOffset = 0;
                chronometer.start();

                // Any running playback is stopped once recording has begun.
                AudioPlayerService.stopPlayback(requireContext());
            }

            // On an error the timer resets and the message is shown, but the dialog stays open.
            @Override
            public void onError(Exception e) {
                chronometer.setBase(SystemClock.elapsedRealtime());
                pausedOffset = 0;
                Timber.e(e);
                showInfoMessage(e.getMessage());
            }
        };

        View view = getComposition().getLayoutInflater().inflate(R.layout.dialog_audio, null);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(view);

        chronometer = view.findViewById(R.id.chronometer);
        chronometer.setBase(SystemClock.elapsedRealtime());

        btnDelete = view.findViewById(R.id.btn_delete);
        TooltipCompat.setTooltipText(btnDelete, btnDelete.getContentDescription());
        btnDelete.setOnClickListener(v -> {
            stopRecording(true);
        });
        // Delete and stop stay hidden until a recorder callback shows them, so they cannot be
        // pressed before a recording exists.
        btnDelete.setVisibility(View.GONE);

        btnMic = view.findViewById(R.id.btn_mic);
        TooltipCompat.setTooltipText(btnMic, btnMic.getContentDescription());
        btnMic.setOnClickListener((v) -> {
            // The mic button toggles between recording and pausing through the shared controller,
            // which reports back through recorderListener.
            recorderController.toggleRecording(requireContext(), recordPath);
        });

        btnStop = view.findViewById(R.id.btn_stop);
        TooltipCompat.setTooltipText(btnStop, btnStop.getContentDescription());
        btnStop.setOnClickListener(v -> {
            // Stop keeps the file. Its result arrives in onFileCreated, which saves the path and
            // closes the dialog.
            stopRecording(false);
        });
        btnStop.setVisibility(View.GONE);

        AlertDialog dialog = builder.create();
        // The dialog ignores touches outside it, so a stray tap cannot cancel a recording.
        dialog.setCanceledOnTouchOutside(false);
        // Dismissal is routed to onCancel, so any way of closing the dialog sends the cancel
        // broadcast.
        dialog.setOnDismissListener(this::onCancel);
        dialog.setOnCancelListener(this);

        dialog.setOnShowListener(new AudioRecorderShowListener(this, granted));
        return dialog;
    }

    @Override
    public void onMessage(int requestCode, String permission) {
        // Only the RECORD_AUDIO result for request code 200 is handled. A grant starts recording
        // straight away.
        if(requestCode == 200 && Manifest.permission.RECORD_AUDIO.equals(permission)) {
            showInfoMessage(getString(R.string.toast_permission_granted));
            startRecording();
        }
    }

    @Override
    public void onWarning(int requestCode, String permission) {
        // A denied permission leaves nothing to do, so the dialog closes.
        if(requestCode == 200 && Manifest.permission.RECORD_AUDIO.equals(permission)) {
            showInfoMessage(getString(R.string.audio_fragment_permission_denied));
            dismiss();
        }
    }

    @Override
    public void onError(int requestCode, String permission) {
        if(requestCode == 200 && Manifest.permission.RECORD_AUDIO.equals(permission)) {
            showInfoMessage(getString(R.string.audio_fragment_permission_denied));
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listener registration here is mirrored in onStop, so recorder callbacks only reach this
        // fragment while it is started.
        recorderPresenter.addListener(this);
        recorderController.listeners.add(recorderListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        recorderPresenter.removeListener(this);
        recorderController.listeners.remove(recorderListener);
    }

    @Override
    public void onCancel(@androidx.annotation.NonNull DialogInterface dialog) {
        Timber.i("sending stop record broadcast");

        Context context = requireContext();
        // setPackage limits this broadcast to receivers in this app's own package.
        Intent intent = new Intent().setPackage(context.getPackageName());
        intent.setAction("ACTION_SERVICE_RECORDER_CANCEL_RECORDING");
        context.sendBroadcast(intent);
    }

    public final void startRecording() {
        Timber.i("sending start record broadcast");

        Context context = requireContext();
        Intent intent = new Intent(context, AudioRecordingService.class);
        intent.setAction("ACTION_SERVICE_RECORDER_START_RECORDING");
        intent.putExtra("EXTRAS_KEY_RECORD_PATH", recordPath);
        // Starting uses a foreground service start with the current recordPath, while stop and
        // cancel use package-limited broadcasts.
        ContextCompat.startForegroundService(context, intent);
    }

    public final void stopRecording(final boolean shouldDelete) {
        Timber.i("sending stop record broadcast");

        Context context = requireContext();
        Intent intent = new Intent().setPackage(context.getPackageName());
        intent.setAction("ACTION_SERVICE_RECORDER_STOP_RECORDING");
        intent.putExtra("EXTRAS_KEY_RECORD_PATH", recordPath);
        // A true value discards the take. That leads to onFileDeleted, which starts a new
        // recording into a new file.
        intent.putExtra("EXTRAS_KEY_DELETE_FILE", shouldDelete);
        context.sendBroadcast(intent);
    }

    public interface RecordingSavedListener {
        void onRecordingSaved(String path);
    }
}
