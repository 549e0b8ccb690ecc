package org.eu.thedoc.valbenex.common.audio;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.await;
import static app.testing.AppStart.choose;
import static app.testing.AppStart.openSettings;
import static app.testing.AppStart.openNote;
import static app.testing.AppStart.startMain;
import static app.testing.AppStart.startSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AudioRecorderDialogFragment;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.settings.audio.PrefsAudioFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * Recording an audio note: the note screen's recorder dialog starts the recording service, its
 * stop button ends the recording, and the saved clip is copied next to the note and linked in it;
 * then the clip plays through the player service. The format chosen in the audio settings names the
 * recording.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordingServiceTest {

    @Test
    public void recordedClipIsLinkedInTheNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = startMain();
        NoteFragment fragment = openNote(main, addNote(main, "memo.md", "# Memo\n").id, true);

        fragment.onInsertFile("AUDIO");
        ShadowLooper.idleMainLooper();
        AudioRecorderDialogFragment dialog = (AudioRecorderDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("record-audio-dialog");
        Intent start = shadowOf(app).getNextStartedService();
        // Past the services the main screen started earlier (scans, the idle recorder).
        while (start != null && !"ACTION_SERVICE_RECORDER_START_RECORDING".equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(AudioRecordingService.class.getName(), start.getComponent().getClassName());
        AudioRecordingService service = Robolectric.buildService(AudioRecordingService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        ShadowLooper.idleMainLooper();
        // Robolectric's recorder writes no sound: the microphone's bytes are put there by hand.
        Files.write(new File(dialog.recordPath).toPath(), new byte[]{1, 2, 3});

        dialog.btnStop.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
        await(() -> fragment.editFragment.getContent().contains(".m4a"));

        // Playing it back: the note's audio player starts the player service, which stops itself
        // when the clip ends.
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        File clip = Files.walk(folder.toPath()).filter(f -> f.toString().endsWith(".m4a"))
                .findFirst().orElseThrow().toFile();
        String clipUri = Uri.fromFile(clip).toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(clipUri)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        fragment.onPlayAudio(new ImportSourceModel(0, clip.getName(), clipUri, "audio", ""), true);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_SERVICE_PLAYER_PLAY", play.getAction());
        AudioPlayerService player = Robolectric.buildService(AudioPlayerService.class, play).create().get();
        player.onStartCommand(play, 0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(player.player.player.isPlaying());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(player).isStoppedBySelf());
    }

    @Test
    public void theFormatChosenInTheAudioSettingsNamesTheRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = startMain();
        SettingsActivity settings = startSettings(main).get();
        PrefsAudioFragment audio = openSettings(settings, R.string.prefs_group_audio_key, "prefs-audio-fragment", PrefsAudioFragment.class);
        choose(audio, settings.getString(R.string.prefs_audio_format_key), 1);

        // the editor's attachment button, then "Audio (Record)" in its list
        NoteFragment fragment = openNote(main, addNote(main, "memo.md", "# Memo\n").id, true);
        fragment.editFragment.runButtonAction("insert-attachment");
        fragment.editFragment.attachMenu.performItemClick(4);
        ShadowLooper.idleMainLooper();
        AudioRecorderDialogFragment dialog = (AudioRecorderDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("record-audio-dialog");
        assertTrue(dialog.recordPath.endsWith(".3gp"));
    }
}
