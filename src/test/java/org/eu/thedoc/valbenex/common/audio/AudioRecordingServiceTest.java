package org.eu.thedoc.valbenex.common.audio;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.eu.thedoc.valbenex.common.dialog.AudioRecorderDialogFragment;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.AppDatabaseProvider;

/**
 * Recording an audio note: the note screen's recorder dialog starts the recording service, its
 * stop button ends the recording, and the saved clip is copied next to the note and linked in it;
 * then the clip plays through the player service.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordingServiceTest {

    @Test
    public void recordedClipIsLinkedInTheNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        folder.mkdirs();
        File file = new File(folder, "memo.md");
        Files.write(file.toPath(), "# Memo\n".getBytes(StandardCharsets.UTF_8));
        Note note = new Note();
        note.uri = Uri.fromFile(file).toString();
        note.origFilename = "memo.md";
        note.relativeFilename = "memo.md";
        note.title = "Memo";
        Thread insert = new Thread(() -> note.id = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle())
                .noteDao2().insertNote(note));
        insert.start();
        insert.join();
        main.getComponent().getNavigator().openNote(note.id, true);
        String tag = "note-fragment-" + note.id;
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof NoteFragment
                && ((NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).note != null);
        NoteFragment fragment = (NoteFragment) main.getSupportFragmentManager().findFragmentByTag(tag);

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
}
